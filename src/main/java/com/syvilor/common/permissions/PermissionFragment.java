package com.syvilor.common.permissions;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * A fragment without a view that asks the system for permissions or opens settings for an
 * activity and hands the answer back.
 */
public class PermissionFragment extends Fragment {
    private static final String TAG = "com.syvilor.common.permissions";
    static final int REQUEST_PERMISSIONS = 1;
    static final int REQUEST_SETTING = 2;

    interface ResultListener {
        void onPermissionsResult(String[] permissions, int[] grantResults);

        void onSettingResult();
    }

    private ResultListener listener;

    static PermissionFragment attach(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    void request(String[] permissions, ResultListener listener) {
        this.listener = listener;
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    void openSetting(Intent intent, ResultListener listener) {
        this.listener = listener;
        startActivityForResult(intent, REQUEST_SETTING);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS && listener != null) {
            ResultListener l = listener;
            listener = null;
            l.onPermissionsResult(permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SETTING && listener != null) {
            ResultListener l = listener;
            listener = null;
            l.onSettingResult();
        }
    }
}
