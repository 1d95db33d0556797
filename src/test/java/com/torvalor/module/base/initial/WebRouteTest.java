package com.torvalor.module.base.initial;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.renvonia.common.router.Router;
import com.torvalor.common.base.web.biz.activity.BizWebViewActivity;
import com.torvalor.module.base.app.AppHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The router as RouterInitial sets it up: http(s) goes to WebSchemeHandler, spaces are dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebRouteTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        AppHolder.application = RuntimeEnvironment.getApplication();
        new RouterInitial().init();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void httpUrlOpensTheWebPage() {
        Router.execute(activity, "https://example.test/a b?_fullscreen=1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BizWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.test/ab?_fullscreen=1", intent.getStringExtra("url"));
        assertTrue(intent.getBooleanExtra("fullScreen", false));
    }

    @Test
    public void unknownUrlOpensNothing() {
        Router.execute(activity, "yyyq://app.example/no/such/page");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
