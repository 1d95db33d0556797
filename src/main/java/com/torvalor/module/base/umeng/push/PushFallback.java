package com.torvalor.module.base.umeng.push;

import android.content.Context;
import android.content.Intent;

import com.torvalor.module.base.app.AppHolder;

/**
 * A push click that names no page just opens the app, as its launcher icon would.
 */
public class PushFallback {

    public static void handle() {
        Context context = AppHolder.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
