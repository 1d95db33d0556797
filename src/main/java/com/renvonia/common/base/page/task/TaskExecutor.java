package com.renvonia.common.base.page.task;

import android.os.SystemClock;

import com.syvilor.common.taskscheduler.config.TaskSchedulerConfig;
import com.syvilor.common.taskscheduler.task.Task;
import com.syvilor.common.util.Logger;
import com.syvilor.common.util.thread.ThreadUtils;

/**
 * Runs a named {@link Task}: its background part on the pool, its result on the main thread.
 */
public class TaskExecutor {

    public static <T> void execute(final String name, final Task<T> task) {
        ThreadUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                long start = SystemClock.uptimeMillis();
                final T result;
                try {
                    result = task.doInBackground();
                } catch (Exception e) {
                    Logger.logError("task " + name + " failed", e);
                    return;
                }
                if (TaskSchedulerConfig.isDebug()) {
                    Logger.debug("task %s done in %d ms", name, SystemClock.uptimeMillis() - start);
                }
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                    }
                });
            }
        });
    }
}
