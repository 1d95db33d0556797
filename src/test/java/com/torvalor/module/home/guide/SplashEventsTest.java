package com.torvalor.module.home.guide;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.home.HomeTestEnv;
import com.torvalor.module.home.R;
import com.torvalor.module.home.guide.api.model.SplashInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashEventsTest {

    @Test
    public void aCachedSplashShowsAndItsCountdownClosesIt() throws Exception {
        HomeTestEnv.start();
        SplashInfo info = new SplashInfo();
        info.resourceUrl = "http://127.0.0.1/img/splash_1.png";
        info.targetUrl = "yyyq://app.example/platform/open?resourceCode=R_TB_SUMMER";
        info.duration = 2;
        CacheManager.defaultCache.put("KEY_SAVE_GUIDE_INFO", info);
        File file = SplashRouterHandler.getCacheFile(info.resourceUrl);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB), "png", file);

        // the cached image shows, and the countdown that follows closes the screen
        final SplashEventsActivity shown = Robolectric.buildActivity(SplashEventsActivity.class).setup().get();
        final ImageView welcome = shown.findViewById(R.id.welcome);
        HomeTestEnv.waitFor(() -> welcome.getDrawable() != null && shown.isFinishing());
        assertNotNull(welcome.getDrawable());
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertTrue(shown.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());
    }
}
