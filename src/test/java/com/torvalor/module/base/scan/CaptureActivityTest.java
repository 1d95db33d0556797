package com.torvalor.module.base.scan;

import android.app.Application;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvilor.common.event.EventBusHelper;
import com.torvalor.module.base.scan.data.ScanResultEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureActivityTest {

    public static class Receiver {
        final List<String> results = new ArrayList<>();

        @Subscribe
        public void onScan(ScanResultEvent event) {
            results.add(event.result);
        }
    }

    /** An NV21 preview frame showing the given QR text, as the camera would deliver it. */
    public static byte[] frameOf(String text, int width, int height) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void cameraFramesAreDecodedUntilOneHoldsAQrCode() throws Exception {
        Receiver receiver = new Receiver();
        EventBusHelper.register(receiver);
        try {
            CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
            Camera camera = ReflectionHelpers.getField(activity, "camera");
            Camera.Size size = camera.getParameters().getPreviewSize();

            shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            assertTrue(receiver.results.isEmpty());
            assertFalse(activity.isFinishing());

            shadowOf(camera).invokePreviewCallback(frameOf("https://example.com/p?id=7", size.width, size.height));
            assertEquals(Arrays.asList("https://example.com/p?id=7"), receiver.results);
            assertTrue(activity.isFinishing());
        } finally {
            EventBusHelper.unregister(receiver);
        }
    }
}
