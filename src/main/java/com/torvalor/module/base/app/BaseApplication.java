/*
 * Application entry point that wires process startup. attachBaseContext installs MultiDex and a
 * crash listener before anything else runs. onCreate publishes the instance through AppHolder,
 * then runs the init tasks and sets a StrictMode VM policy.
 */
package com.torvalor.module.base.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.eastwood.common.autoinject.AutoTarget;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.devtool.api.crash.CrashCollector;
import com.torvalor.module.base.gdt.init.GDTActionInit;
import com.torvalor.module.base.init.InitTask;
import com.torvalor.module.base.umeng.buried.BuriedTracker;

public class BaseApplication extends Application {


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed before any class from a secondary dex is loaded, which is why
        // it comes first here.
        MultiDex.install(base);

        com.syvilor.common.util.crash.CrashHandler.getInstance()
                .setCrashListener(new com.syvilor.common.util.crash.CrashListener() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable e) {

                        // Tracking runs first because System.exit below ends the process. In debug
                        // builds the error also goes to CrashCollector when that service is
                        // registered.
                        BuriedTracker.getInstance().trackError(e);
                        if (AppHolder.isDebug() && ServiceLocator.getService(CrashCollector.class) != null) {
                            ServiceLocator.getService(CrashCollector.class).collect(e);
                        }
                        // stop app
                        System.exit(0);
                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initApplication so that any init code reading AppHolder finds a non-null
        // application.
        AppHolder.application = this;
        initApplication();

        // On API 24 and later, the VM policy is replaced with one built from a fresh builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    @AutoTarget(name = "onApplicationCreate")
    void initApplication() {
        // InitTask is invoked before GDTActionInit, both directly from onCreate.
        new InitTask().shoot();
        new GDTActionInit().shoot();
    }
}
