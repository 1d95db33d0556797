package com.syvilor.common.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * Runtime permissions on the platform API: {@code Permissions.with(activity).runtime()} starts a
 * permission request or a trip to the app's system settings.
 */
public class Permissions {
    private final FragmentActivity activity;

    private Permissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static Permissions with(FragmentActivity activity) {
        return new Permissions(activity);
    }

    public PermissionRequest runtime() {
        return new PermissionRequest(activity);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether one of the refused permissions is refused for good: the system no longer asks the
     * user, only the settings screen can grant it.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
