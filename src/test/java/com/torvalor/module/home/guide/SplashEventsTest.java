package com.torvalor.module.home.guide;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.renvonia.common.router.Router;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.home.HomeTestEnv;
import com.torvalor.module.home.R;
import com.torvalor.module.home.guide.api.model.SplashInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashEventsTest {

    /** A splash of this many seconds, cached with its image as a former start left it. */
    private static void cacheSplash(int duration) throws Exception {
        HomeTestEnv.start();
        SplashInfo info = new SplashInfo();
        info.resourceUrl = "http://127.0.0.1/img/splash_1.png";
        info.targetUrl = "yyyq://app.example/platform/open?resourceCode=R_TB_SUMMER";
        info.duration = duration;
        CacheManager.defaultCache.put("KEY_SAVE_GUIDE_INFO", info);
        File file = SplashRouterHandler.getCacheFile(info.resourceUrl);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    @Test
    public void aSecondStartShowsTheServersSplashAndItsCountdownClosesIt() throws Exception {
        HomeTestEnv.start();
        Router.init(new Router.Builder().application(AppHolder.application));
        new com.torvalor.module.home.guide.export.RouterAutoBowArrow().shoot();
        // the first start fetches the splash info and saves its image for a later start
        Navigator.navigate("splashevents");
        HomeTestEnv.waitFor(() -> {
            SplashInfo info = CacheManager.defaultCache.get("KEY_SAVE_GUIDE_INFO", SplashInfo.class);
            return info != null && SplashRouterHandler.getCacheFile(info.resourceUrl).length() > 0;
        });
        assertNull(shadowOf(AppHolder.application).getNextStartedActivity());

        // the second start shows the saved image, and the countdown that follows closes the screen
        Navigator.navigate("splashevents");
        Intent splash = shadowOf(AppHolder.application).getNextStartedActivity();
        assertEquals(SplashEventsActivity.class.getName(), splash.getComponent().getClassName());
        final SplashEventsActivity shown = Robolectric.buildActivity(SplashEventsActivity.class, splash).setup().get();
        final ImageView welcome = shown.findViewById(R.id.welcome);
        HomeTestEnv.waitFor(() -> welcome.getDrawable() != null && shown.isFinishing());
        assertNotNull(welcome.getDrawable());
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertTrue(shown.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());
    }

    @Test
    public void tappingSkipClosesItBeforeTheCountdownEnds() throws Exception {
        cacheSplash(60);
        // frames only as the looper's clock moves (else Robolectric plays the countdown at once)
        ShadowChoreographer.setPaused(true);
        final SplashEventsActivity shown = Robolectric.buildActivity(SplashEventsActivity.class).setup().get();
        final ImageView welcome = shown.findViewById(R.id.welcome);
        HomeTestEnv.waitFor(() -> welcome.getDrawable() != null);
        assertFalse(shown.isFinishing());

        shown.findViewById(R.id.splash_ring_progress).performClick();
        assertTrue(shown.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());
        ShadowChoreographer.setPaused(false);
    }
}
