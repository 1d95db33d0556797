// Stand-in for Umeng share's UMShareAPI (the share SDK is not served): no platform app is installed and nobody is signed in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static String appKey;
    /** The mark by which Umeng common 9.3+ knows a share SDK it works with (7.1.0 or newer). */
    private static boolean isZyb;

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Sign-in through a platform needs its app: report it missing (action 2 = get profile).
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, 2, new Throwable("授权失败：未安装" + platform + "客户端"));
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /**
     * Nothing is authorized here, so there is nothing to delete (action 1 = delete).
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onComplete(platform, 1, null);
    }

    /**
     * No platform page was started, so no result belongs to this SDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
