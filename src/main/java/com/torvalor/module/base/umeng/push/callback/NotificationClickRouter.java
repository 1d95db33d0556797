/*
 * Decides what a notification click does, both for live clicks (offline false) and for clicks
 * relayed by the offline activity (offline true). Each method returns true only when it fully
 * handled the click, which tells the live caller to skip the SDK default.
 */
package com.torvalor.module.base.umeng.push.callback;

import android.content.Context;

import com.torvalor.module.base.init.InitialActivity;
import com.torvalor.module.base.router.Navigator;

/**
 * 统一点击通知栏的处理策略
 */
public class NotificationClickRouter {

    public boolean handleLaunchApp(Context context, boolean offline) {
        if (offline) {
            context.startActivity(InitialActivity.getNotificationEnterIntent(context, "", true));
            return true;
        } else {
            return false;
        }
    }

    /**
     * The only method that always returns true. Offline clicks restart through InitialActivity
     * carrying the url, and live clicks navigate to the url directly.
     */
    public boolean handleOpenUrl(Context context, boolean offline, String url) {
        if (offline) {
            context.startActivity(InitialActivity.getNotificationEnterIntent(context, url, true));
        } else {
            Navigator.navigateRaw(context, url);
        }
        return true;
    }

    public boolean handleOpenActivity(Context context, boolean offline, String activityClass) {
        if (offline) {
            context.startActivity(InitialActivity.getNotificationEnterIntent(context, "", true));
        }
        return false;
    }

    public boolean handleCustomAction(Context context, boolean offline, String custom) {
        return false;
    }
}
