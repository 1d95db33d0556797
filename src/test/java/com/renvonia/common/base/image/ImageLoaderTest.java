package com.renvonia.common.base.image;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.syvilor.common.glide.ImageConfig;
import com.syvilor.common.glide.ImageOptions;
import com.syvilor.common.glide.impl.GlideImageLoader;
import com.torvalor.module.base.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void imageFromTheServerLoadsIntoTheView() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        server.start(InetAddress.getByName("127.0.0.1"), 0);

        Application app = RuntimeEnvironment.getApplication();
        ImageLoader.getInstance()
                .setLoader(new GlideImageLoader(app))
                .setDefaultConfig(ImageConfig.create().setDefaultImage(R.drawable.ic_image_default));
        ImageView view = new ImageView(app);
        view.layout(0, 0, 40, 20);
        ImageLoader.load(view, server.url("/goods.png").toString(), ImageOptions.create().radius(4));

        long end = System.currentTimeMillis() + 10000;
        while (!(view.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("image not loaded: " + view.getDrawable(), view.getDrawable() instanceof BitmapDrawable);
        assertEquals("/goods.png", server.takeRequest(10, TimeUnit.SECONDS).getPath());
    }
}
