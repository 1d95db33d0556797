package com.torvalor.module.base.umeng.push;

import android.app.Application;
import android.content.Intent;

import com.renvonia.common.router.Router;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.init.InitialActivity;
import com.torvalor.module.base.umeng.push.callback.NotificationClickRouter;
import com.torvalor.module.base.umeng.push.offline.OfflinePushNotifyClickActivity;
import com.torvalor.module.home.search.SearchHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message naming a page: the offline click hands it to the start screen, which routes it;
 * an online click routes it at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushClickRouteTest {

    private static final String PAGE = "yyyq://app.example/search/show";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHolder.application = app;
        Router.init(new Router.Builder().application(app));
        new com.torvalor.module.home.search.export.RouterAutoBowArrow().shoot();
    }

    @Test
    public void anOfflinePushWithAPageIsRoutedThroughTheStartScreen() {
        Intent push = new Intent();
        push.putExtra("body", "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"after_open\":\"go_url\",\"url\":\"" + PAGE + "\"}}");
        OfflinePushNotifyClickActivity click = Robolectric.buildActivity(OfflinePushNotifyClickActivity.class).get();
        click.onMessage(push);
        Intent start = shadowOf(click).getNextStartedActivity();
        assertEquals(InitialActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(PAGE, start.getDataString());
        assertTrue(click.isFinishing());

        // the app is running, so the start screen only routes the page and closes
        start.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class, start).create().get();
        assertEquals(SearchHistoryActivity.class.getName(),
                shadowOf(initial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(initial.isFinishing());
    }

    @Test
    public void anOnlineClickRoutesTheUrlAtOnce() {
        assertTrue(new NotificationClickRouter().handleOpenUrl(app, false, PAGE));
        assertEquals(SearchHistoryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
