/*
 * Holds process-wide state in static fields: the Application, a debug switch and an activity
 * class, plus resource helpers built on the application context. BaseApplication.onCreate assigns
 * application, and every context-based helper dereferences it, so calling them earlier throws
 * NullPointerException.
 */
package com.torvalor.module.base.app;

import android.app.Application;
import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.syvilor.common.event.model.MessageEvent;

/**
 * @Description app全局信息
 */

public class AppHolder {

    public static Application application;
    public static final String PACKAGE_NAME = "com.zennevo.torvalor";
    //是否调试模式
    private static boolean debug = false;

    private static Class<?> activityClass;

    public static Class<?> getActivityClass() {
        return activityClass;
    }

    public static void setActivityClass(Class<?> activityClass) {
        AppHolder.activityClass = activityClass;
    }


    public static Context getContext() {
        return application.getApplicationContext();
    }

    public static Application getApplication() {
        return application;
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getInteger(int resId) {
        return getContext().getResources().getInteger(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppHolder.getContext(), resId);
    }

    //上报token错误
    public static void reportTokenError(Context context, String msg) {
        // The context is only null-checked and otherwise unused; the message travels on the event
        // bus inside a MessageEvent named TOKEN_ERROR.
        if (null == context) {
            return;
        }
        com.syvilor.common.event.EventBusHelper.post(new MessageEvent("TOKEN_ERROR", msg, null));
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        AppHolder.debug = debug;
    }

    /**
     * Compares the running package name with PACKAGE_NAME, so this is true only in a build using
     * that exact package.
     */
    public static boolean isYylcPackage() {
        return AppHolder.getContext().getPackageName().equals(PACKAGE_NAME);
    }

}
