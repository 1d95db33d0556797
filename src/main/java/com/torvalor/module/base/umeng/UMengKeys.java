/*
 * Reads the UMeng app key and message secret from app metadata through RebateUtils. When the
 * package lookup throws NameNotFoundException, the placeholder string is returned instead.
 */
package com.torvalor.module.base.umeng;

import android.content.pm.PackageManager;

import com.torvalor.module.base.RebateUtils;

/**
 * desc   : umeng appkey
 */
public class UMengKeys {

    public static String getAppKey() {
        String key = "YOUR_UMENG_APPKEY";
        try {
            // Whatever getMetaDataString returns replaces the placeholder; only the exception
            // keeps it.
            key = RebateUtils.getMetaDataString("UMENG_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }
        return key;
    }

    public static String getMessageSecret() {
        String key = "YOUR_UMENG_MESSAGE_SECRET";
        try {
            key = RebateUtils.getMetaDataString("UMENG_MESSAGE_SECRET");
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }
        return key;
    }
}
