/*
 * Runs app start-up work once the application is created, split by process and thread. In any
 * process other than the main one, shoot only initialises the push channel. In the main process,
 * initMainThread runs to the end on the calling thread, and only then is initBackgroundThread
 * handed to TaskExecutor under the name initAsync. So every main-thread step has finished before
 * the background task is queued. Each on_* method calls, in a fixed order, the initial classes
 * whose @AutoBowArrow target matches its own @AutoTarget name.
 */
package com.torvalor.module.base.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.AutoTarget;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.base.page.task.TaskExecutor;
import com.renvonia.common.process.ProcessUtils;
import com.syvilor.common.swipebacklayout.SwipeBackHelper;
import com.syvilor.common.taskscheduler.config.TaskSchedulerConfig;
import com.syvilor.common.taskscheduler.task.Task;
import com.syvilor.common.util.lifecycle.ActivityLifecycleManager;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.initial.AppComponentInitial;
import com.torvalor.module.base.initial.AppDefaultInfoInitial;
import com.torvalor.module.base.initial.AppConfigInitial;
import com.torvalor.module.base.initial.BackgroundInitialize;
import com.torvalor.module.base.initial.EventInitial;
import com.torvalor.module.base.initial.ForegroundInitial;
import com.torvalor.module.base.pack.init.PackageInit;
import com.torvalor.module.base.umeng.UMengPreInit;
import com.torvalor.module.base.umeng.push.init.PushChannelInit;

@AutoBowArrow(target = "onApplicationCreate")
public class InitTask implements IAutoBowArrow {

    @Override
    public void shoot() {
        if (!ProcessUtils.isMainProcess(AppHolder.getApplication())) {
            onChannelProcess();
        } else {
            init();
        }
    }

    private void init() {
        initMainThread();
        TaskExecutor.execute("initAsync", new Task<Object>() {
            @Override
            public Object doInBackground() throws Exception {
                initBackgroundThread();
                return null;
            }
        });
    }

    public void initMainThread() {
        // The lifecycle manager is set up before the on_main_thread steps, because
        // ForegroundInitial later asks it for the top activity.
        ActivityLifecycleManager.getInstance().init(AppHolder.getApplication());

        SwipeBackHelper.init(AppHolder.getApplication(), null);
        TaskSchedulerConfig.setDebug(AppHolder.isDebug());
        onMainThread();
    }

    public void initBackgroundThread() {
        onBackgroundThread();
    }

    @AutoTarget(name = "on_background_thread")
    private void onBackgroundThread() {
        // These three steps run one after another on the executor's thread, in this order.
        new BackgroundInitialize().shoot();
        new AppDefaultInfoInitial().shoot();
        new PackageInit().shoot();
    }

    @AutoTarget(name = "on_channel_process")
    private void onChannelProcess() {
        new PushChannelInit().shoot();
    }

    @AutoTarget(name = "on_main_thread")
    private void onMainThread() {
        // The call order follows the priority values on the shown classes: AppConfigInitial and
        // EventInitial carry -2, and AppComponentInitial and ForegroundInitial carry -1.
        new AppConfigInitial().shoot();

        new EventInitial().shoot();
        new AppComponentInitial().shoot();

        new ForegroundInitial().shoot();

        new UMengPreInit().shoot();
    }


}
