/*
 * Static helpers for opening screens. They either hand a route string to Router, expanding short
 * paths with the default scheme and host, or start an explicit Intent, optionally for a result.
 */
package com.torvalor.module.base.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.renvonia.common.router.ActivityResultUtil;
import com.renvonia.common.router.OnActivityResult;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.Router;

public class Navigator {


    public static void navigate(String path) {
        Router.execute(SchemeUrl.builder(path).toString());
    }

    public static void navigate(Context context, String path) {
        Router.execute(context, SchemeUrl.builder(path).toString());
    }

    /**
     * Hands the path to Router unchanged, so it must already be a full route.
     */
    public static void navigateRaw(Context context, String path) {
        Router.execute(context, path);
    }

    /**
     * These callback overloads pass the path unchanged, without adding the default scheme and
     * host.
     */
    public static void navigate(Context context, String path, OnRouterResult callback) {
        Router.execute(context, path, callback);
    }

    public static void navigate(String path, OnRouterResult callback) {
        Router.execute(path, callback);
    }

    public static void navigateForResult(Activity context, String path, OnActivityResult callback) {
        Router.execute(context, path, callback);
    }

    public static void navigateForResult(Activity from, Class<? extends Activity> aClass,
                                         OnActivityResult callback) {
        // The Intent is built with the application context, and the result is still delivered
        // through the from activity.
        navigateForResult(from, new Intent(from.getApplicationContext(), aClass), callback);
    }

    public static void navigateForResult(Activity from, Intent intent, OnActivityResult callback) {
        // Uses request code 10000 when none is given.
        navigateForResult(from, intent, 10000, callback);
    }

    public static void navigateForResult(Activity from, Intent intent, int requestCode,
                                         OnActivityResult callback) {
        // from must be a FragmentActivity, or the cast throws ClassCastException.
        ActivityResultUtil.startForResult((FragmentActivity) from, intent, requestCode, callback);
    }

    public static void navigate(Context context, Class<? extends Activity> aClass) {
        startIntent(context, new Intent(context, aClass));
    }

    public static void startIntent(Context from, Intent intent) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so it
        // is added only in that case.
        if (from instanceof Activity) {
            from.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            from.startActivity(intent);
        }
    }
}
