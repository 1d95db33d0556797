package com.syvilor.common.util.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.renvonia.common.process.ProcessUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LifecycleManagersTest {

    @Test
    public void stackKeepsTopAndFinishesToUrlOrIndex() {
        ActivityLifecycleManager manager = ActivityLifecycleManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        Activity first = Robolectric.buildActivity(Activity.class,
                new Intent().putExtra("url", "https://a.example/")).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        Activity third = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(third, manager.getTopActivity());

        assertFalse(manager.finishToUrl("https://other.example/"));
        assertTrue(manager.finishToUrl("https://a.example/"));
        assertTrue(second.isFinishing() && third.isFinishing());
        assertFalse(first.isFinishing());
        assertFalse(manager.finishToIndex(9));
    }

    @Test
    public void foregroundStatesFollowStartedActivities() {
        final List<Object> states = new ArrayList<>();
        AppForegroundStateManager manager = AppForegroundStateManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.addListener(new AppForegroundStateManager.OnAppForegroundStateChangeListener() {
            @Override
            public void onAppExit() {
                states.add("exit");
            }

            @Override
            public void onAppForegroundStateChanged(AppForegroundStateManager.AppForegroundState state) {
                states.add(state);
            }
        });
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(manager.isInForeground());
        page.pause().stop();
        assertTrue(manager.isInForeground());
        ShadowLooper.idleMainLooper(AppForegroundStateManager.BACKGROUND_DELAY, TimeUnit.MILLISECONDS);
        assertFalse(manager.isInForeground());
        page.destroy();
        assertEquals(Arrays.<Object>asList(
                AppForegroundStateManager.AppForegroundState.IN_FOREGROUND_IMMEDIATELY,
                AppForegroundStateManager.AppForegroundState.IN_FOREGROUND,
                AppForegroundStateManager.AppForegroundState.NOT_IN_FOREGROUND_IMMEDIATELY,
                AppForegroundStateManager.AppForegroundState.NOT_IN_FOREGROUND,
                "exit"), states);
        manager.release();
    }

    @Test
    public void appRunsInItsMainProcess() {
        assertTrue(ProcessUtils.isMainProcess(RuntimeEnvironment.getApplication()));
    }
}
