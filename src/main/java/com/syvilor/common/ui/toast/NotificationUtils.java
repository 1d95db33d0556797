package com.syvilor.common.ui.toast;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtils {
    /**
     * Whether the user lets this app show notifications (toasts on some systems follow it).
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
