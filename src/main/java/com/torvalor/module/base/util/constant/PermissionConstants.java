package com.torvalor.module.base.util.constant;

import android.Manifest;

/**
 * Permission sets the app asks for together.
 */
public class PermissionConstants {
    /** Asked for at start: device identity and storage. */
    public static final String[] DEFAULT_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] CAMERA = {
            Manifest.permission.CAMERA
    };
}
