package com.torvalor.module.base.init;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.torvalor.module.base.R;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.cache.CacheManager;
import com.renvonia.common.router.Router;
import com.torvalor.module.home.tab.TabActivity;
import com.torvalor.module.mine.StandInEnv;
import com.torvalor.module.mine.agreement.AgreementListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.torvalor.module.mine.StandInEnv.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher screen: the privacy agreement, then the main flow from AppHolder.getActivityClass()
 * (HomeInitializer, as the home module sets it; elsewhere a launcher that records its start).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitialActivityTest {

    static final List<String> started = new ArrayList<>();

    public static class RecordingLauncher implements MainFlowLauncher {
        @Override
        public void start(FragmentActivity activity, boolean restart, boolean requestNotify, String targetUrl, FinishListener listener) {
            started.add(requestNotify + " " + targetUrl);
            listener.onFinish(activity);
        }
    }

    @Before
    public void setUp() throws Exception {
        StandInEnv.start();
        CacheManager.defaultCache.clear();
        started.clear();
        AppHolder.setActivityClass(RecordingLauncher.class);
    }

    /** The shown agreement dialog whose left button reads text. */
    private static DialogFragment dialog(FragmentActivity activity, String left) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()
                    && left.contentEquals(((TextView) ((DialogFragment) f).getDialog().findViewById(R.id.dialog_btn_left)).getText())) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
    }

    private static InitialActivity launch() throws Exception {
        final InitialActivity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        until(() -> dialog(activity, "不同意") != null || activity.isFinishing());
        return activity;
    }

    @Test
    public void firstStartReachesTheTabsOnlyAfterAgreeingALaterStartSkipsTheAgreement() throws Exception {
        Router.init(new Router.Builder().application(AppHolder.application));
        new com.torvalor.module.home.export.InitAutoBowArrow().shoot();
        final InitialActivity first = launch();
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(dialog(first, "不同意").isCancelable());
        click(dialog(first, "不同意"), R.id.dialog_btn_right);
        until(first::isFinishing);
        assertEquals(TabActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        Activity later = launch();
        assertTrue(later.isFinishing());
        // the tabs, with the splash the first start saved above them once its download is done
        List<String> next = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(later).getNextStartedActivity()) != null; ) {
            next.add(intent.getComponent().getClassName());
        }
        assertTrue(next.toString(), next.contains(TabActivity.class.getName()));
    }

    @Test
    public void decliningTwiceClosesWithoutStarting() throws Exception {
        final InitialActivity activity = launch();
        click(dialog(activity, "不同意"), R.id.dialog_btn_left);
        until(() -> dialog(activity, "不同意并退出") != null);
        assertFalse(activity.isFinishing());
        click(dialog(activity, "不同意并退出"), R.id.dialog_btn_left);
        assertTrue(activity.isFinishing());
        assertTrue(started.isEmpty());
        assertNull(CacheManager.defaultCache.get("cache_key_agree_privacy_policy", Boolean.class));
    }

    @Test
    public void rotatedBeforeAgreeingAsksAgainThenGoesOn() throws Exception {
        ActivityController<InitialActivity> controller = Robolectric.buildActivity(InitialActivity.class).setup();
        until(() -> dialog(controller.get(), "不同意") != null);
        controller.recreate();
        final InitialActivity rebuilt = controller.get();
        until(() -> dialog(rebuilt, "不同意") != null);
        click(dialog(rebuilt, "不同意"), R.id.dialog_btn_right);
        until(() -> !started.isEmpty());
    }

    @Test
    public void notificationAskingForTheTabPassesItsUrlToTheMainFlow() throws Exception {
        CacheManager.defaultCache.put("cache_key_agree_privacy_policy", true);
        CacheManager.defaultCache.put("cache_key_privacy_policy_version", 3);
        InitialActivity activity = Robolectric.buildActivity(InitialActivity.class,
                InitialActivity.getNotificationEnterIntent(AppHolder.getContext(), "torvalor://message", true)).setup().get();
        // the main flow starts 800 ms later
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !started.isEmpty();
        });
        assertEquals("[true torvalor://message]", started.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationWithoutTheTabOpensItsUrlThroughTheRouter() throws Exception {
        Router.init(new Router.Builder().application(AppHolder.application));
        new com.torvalor.module.mine.agreement.export.RouterAutoBowArrow().shoot();
        CacheManager.defaultCache.put("cache_key_agree_privacy_policy", true);
        CacheManager.defaultCache.put("cache_key_privacy_policy_version", 3);
        final InitialActivity activity = Robolectric.buildActivity(InitialActivity.class,
                InitialActivity.getNotificationEnterIntent(AppHolder.getContext(), " yyyq://app.example/agreement/list ", false)).setup().get();
        until(activity::isFinishing);
        assertTrue(started.isEmpty());
        assertEquals(AgreementListActivity.class.getName(),
                shadowOf(AppHolder.application).getNextStartedActivity().getComponent().getClassName());
    }
}
