/*
 * Supplies the WeChat app id and secret, choosing between two pairs by AppHolder.isYylcPackage(),
 * and checks whether WeChat is installed through an SDK API object created with that id.
 */
package com.torvalor.module.base.umeng.share;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torvalor.module.base.app.AppHolder;

public class WeChatConfig {

    public static String getAppId() {
        if (!AppHolder.isYylcPackage()) {
            return "YOUR_WECHAT_APP_ID_ALT";
        }
        return "YOUR_WECHAT_APP_ID";
    }

    public static String getAppSecret() {
        if (!AppHolder.isYylcPackage()) {
            return "YOUR_WECHAT_APP_SECRET_ALT";
        }
        return "YOUR_WECHAT_APP_SECRET";
    }

    public static boolean isWxInstalled(Activity activity) {
        // Creates a new API object on every call.
        return WXAPIFactory.createWXAPI(activity, getAppId()).isWXAppInstalled();
    }
}
