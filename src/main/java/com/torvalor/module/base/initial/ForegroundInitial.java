/*
 * Hooks app foreground changes at start-up: it initialises AppForegroundStateManager with the
 * application and then adds one listener. On app exit the listener clears the HTTP cache. Of the
 * four foreground states it checks, only IN_FOREGROUND_IMMEDIATELY does more than log, by calling
 * onAppForeground. That method schedules the StartupTask service against the top activity from
 * ActivityLifecycleManager, which InitTask initialises before this class runs.
 */
package com.torvalor.module.base.initial;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.Logger;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.lifecycle.ActivityLifecycleManager;
import com.syvilor.common.util.lifecycle.AppForegroundStateManager;
import com.syvilor.common.util.thread.ThreadUtils;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.init.InitialActivity;
import com.torvalor.module.global.StartupTask;

import java.util.List;

@AutoBowArrow(target = "on_main_thread", priority = -1)

public class ForegroundInitial implements IAutoBowArrow {
    @Override
    public void shoot() {
        // The manager is initialised before the listener is added to it.
        AppForegroundStateManager.getInstance().init(AppHolder.application);
        AppForegroundStateManager.getInstance().addListener(new AppForegroundStateManager.OnAppForegroundStateChangeListener() {
            @Override
            public void onAppExit() {
                Logger.debug("AppForegroundStateManager - onAppExit");
                CacheManager.clearHttpCache();
            }

            @Override
            public void onAppForegroundStateChanged(AppForegroundStateManager.AppForegroundState state) {
                if (state == AppForegroundStateManager.AppForegroundState.IN_FOREGROUND) {
                    Logger.debug("AppForegroundStateManager - IN_FOREGROUND");
                } else if (state == AppForegroundStateManager.AppForegroundState.NOT_IN_FOREGROUND_IMMEDIATELY) {
                    Logger.debug("AppForegroundStateManager - NOT_IN_FOREGROUND_IMMEDIATELY");
                } else if (state == AppForegroundStateManager.AppForegroundState.NOT_IN_FOREGROUND) {
                    Logger.debug("AppForegroundStateManager - NOT_IN_FOREGROUND");
                } else if (state == AppForegroundStateManager.AppForegroundState.IN_FOREGROUND_IMMEDIATELY) {
                    Logger.debug("AppForegroundStateManager - IN_FOREGROUND_IMMEDIATELY");

                    onAppForeground();
                }
            }
        });
    }

    private void onAppForeground() {
        // Example: with no task of this package running and InitialActivity, or a class named
        // SplashEventsActivity, on top, the task is skipped. With this package running, or with
        // any other activity on top, it is posted.
        Activity activity = ActivityLifecycleManager.getInstance().getTopActivity();

        // 如果App不在运行态，并且当前是开屏页启动时，不执行该任务
        if (isAppRunning(AppHolder.getContext())
                || !(activity instanceof InitialActivity
                || StringUtils.isEqual(activity.getClass().getSimpleName(), "SplashEventsActivity"))) {

            // 延时执行任务
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After the 1000 ms delay the top activity is read again, so the task gets
                    // whatever is on top then, not the activity checked above.
                    ServiceLocator.getService(StartupTask.class)
                            .start((FragmentActivity) ActivityLifecycleManager.getInstance().getTopActivity());
                }
            }, 1000L);
        }
    }

    /**
     * Scans at most 100 running tasks and returns true when any task's base activity belongs to
     * this package; an empty list gives false.
     */
    public static boolean isAppRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> infos = activityManager.getRunningTasks(100);
        if (infos.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo info : infos) {
            if (info.baseActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

}
