/*
 * Application delegate entered through Tinker's application-like class. When the base context is
 * attached, it installs multidex, a process-wide crash listener and the Tinker patch helper. In
 * onCreate it publishes the Application to AppHolder before running the startup init tasks. It is
 * also the patch result listener, so a successfully installed patch ends in a process kill: at
 * once when the app is in the background, or later when the foreground listener sees the app leave
 * the foreground or exit.
 */
package com.torvalor.module.base.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.os.StrictMode;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;

import com.eastwood.common.autoinject.AutoTarget;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.devtool.api.crash.CrashCollector;
import com.syvilor.common.tinkerpatch.PatchResultListener;
import com.syvilor.common.tinkerpatch.TinkerPatchHelper;
import com.syvilor.common.util.Logger;
import com.syvilor.common.util.crash.CrashHandler;
import com.syvilor.common.util.crash.CrashListener;
import com.syvilor.common.util.lifecycle.AppForegroundStateManager;
import com.torvalor.module.base.gdt.init.GDTActionInit;
import com.torvalor.module.base.init.InitTask;
import com.torvalor.module.base.umeng.buried.BuriedTracker;

@Keep
public class BaseApplicationLike extends DefaultApplicationLike implements PatchResultListener {

    public BaseApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed right after the base context is attached, so classes in secondary
        // dex files can load before the crash handler and patch helper below are used.
        MultiDex.install(base);

        CrashHandler.getInstance().setCrashListener(new CrashListener() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Logger.logError("BaseApplicationLike", e);
                TinkerPatchHelper.getInstance().onCrash(e);
                BuriedTracker.getInstance().trackError(e);
                // The crash collector is only fed in debug builds, and only when the service
                // locator has one registered.
                if (AppHolder.isDebug() && ServiceLocator.getService(CrashCollector.class) != null) {
                    ServiceLocator.getService(CrashCollector.class).collect(e);
                }

                System.exit(0);//防止继续运行
            }
        });
        TinkerPatchHelper.getInstance().init(AppHolder.isDebug(), this, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be set before the init tasks run, because they read the context through AppHolder.
        AppHolder.application = getApplication();
        onApplicationCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * Shared listener that removes itself and kills the process once the app exits or stops being
     * in the foreground. It is registered only from onInstallPatchSuccess while the app is in the
     * foreground, so in that case the kill waits until the user has left the app.
     */
    AppForegroundStateManager.OnAppForegroundStateChangeListener foregroundListener = new AppForegroundStateManager.OnAppForegroundStateChangeListener() {
        @Override
        public void onAppExit() {
            Logger.debug("now app is exit, just restart process");
            AppForegroundStateManager.getInstance().removeListener(foregroundListener);

            // just kill process
            Process.killProcess(Process.myPid());
        }

        @Override
        public void onAppForegroundStateChanged(AppForegroundStateManager.AppForegroundState state) {
            if (AppForegroundStateManager.AppForegroundState.NOT_IN_FOREGROUND == state) {
                Logger.debug("now app is in background, just restart process");
                AppForegroundStateManager.getInstance().removeListener(foregroundListener);

                // just kill process
                Process.killProcess(Process.myPid());
            }
        }
    };

    @Override
    public void onInstallPatchSuccess() {
        // A patch installed while the app is visible defers the kill to the listener above; in the
        // background the process is killed at once.
        if (AppForegroundStateManager.getInstance().isInForeground()) {
            AppForegroundStateManager.getInstance().addListener(foregroundListener);
        } else {
            Logger.debug("now app is in background, just restart process");
            // just kill process
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public void onLoadResult(int resultCode, long costTime) {
        Logger.debug("tinker patch install result," + resultCode + " cost," + costTime);
    }

    /**
     * Auto-inject target named onApplicationCreate, called from onCreate after
     * AppHolder.application is set; InitTask runs before GDTActionInit.
     */
    @AutoTarget(name = "onApplicationCreate")
    void onApplicationCreate() {
        new InitTask().shoot();
        new GDTActionInit().shoot();
    }
}
