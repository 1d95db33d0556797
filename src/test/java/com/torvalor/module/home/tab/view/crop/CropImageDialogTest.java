package com.torvalor.module.home.tab.view.crop;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CropImageDialogTest {

    @Test
    public void confirmingReturnsTheSquareInsideTheFrame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.application = app;
        File photo = new File(app.getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final Bitmap[] cropped = new Bitmap[1];
        CropImageDialog dialog = new CropImageDialog();
        dialog.showCropDialog(activity, photo.getAbsolutePath(), new CropImageDialog.CropListener() {
            @Override
            public void onCropped(Bitmap bitmap) {
                cropped[0] = bitmap;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getDialog().findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(cropped[0]);
        assertEquals(400, cropped[0].getWidth());
        assertEquals(400, cropped[0].getHeight());
    }
}
