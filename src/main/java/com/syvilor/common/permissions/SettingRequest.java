package com.syvilor.common.permissions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

/**
 * Opens the app's page in the system settings and reports when the user comes back.
 */
public class SettingRequest {
    public interface Callback {
        void onComeback();
    }

    private final FragmentActivity activity;
    private Callback callback;

    SettingRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public SettingRequest onComeback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        PermissionFragment.attach(activity).openSetting(intent, new PermissionFragment.ResultListener() {
            @Override
            public void onPermissionsResult(String[] permissions, int[] grantResults) {
            }

            @Override
            public void onSettingResult() {
                if (callback != null) {
                    callback.onComeback();
                }
            }
        });
    }
}
