/*
 * login asks the share SDK for WeChat user info. An AuthListenerAdapter subclass turns the SDK
 * callbacks into AuthCallback calls and builds an AuthInfo from the returned map. logout deletes
 * the authorization only when the SDK reports one; otherwise it reports an error straight to the
 * given listener.
 */
package com.torvalor.module.base.umeng.auth;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.torvalor.module.base.umeng.auth.model.AuthInfo;

import java.util.Map;

public class AuthHelper {

    /**
     * 登录授权
     */
    public static void login(Activity activity, @NonNull final AuthCallback callback) {
        UMAuthListener listener = new AuthListenerAdapter() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                callback.onStart();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                // Success needs a non-empty map with a "uid" key; the other keys may be missing,
                // so map {"uid":"u1"} gives openId "u1" and leaves the other fields null.
                if (map == null || map.isEmpty() || !map.containsKey("uid")) {
                    callback.onFailure("获取授权信息失败。");
                } else {
                    // 登录授权成功
                    AuthInfo info = new AuthInfo();
                    info.map = map;
                    info.openId = map.get("uid");
                    info.topAccessToken = map.get("accessToken");
                    info.nick = map.get("name");
                    info.avatarUrl = map.get("iconurl");
                    callback.onSuccess(info);
                }
                // Called after either outcome, so callers can always clean up here.
                callback.onFinish();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // The superclass logs the error and shows a toast; the message passed to onFailure
                // can be null.
                super.onError(share_media, i, throwable);
                callback.onFailure(throwable.getMessage());
                callback.onFinish();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                // The superclass shows a toast only when action is 0, but the caller always gets
                // onFailure with an empty message.
                super.onCancel(share_media, i);
                callback.onFailure("");
                callback.onFinish();
            }
        };

        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener);
    }

    /**
     * 解除授权
     */
    public static void logout(Activity activity, SHARE_MEDIA share_media, UMAuthListener listener) {
        boolean isAuthorize = UMShareAPI.get(activity).isAuthorize(activity, share_media);
        if (isAuthorize) {
            UMShareAPI.get(activity).deleteOauth(activity, share_media, listener);
        } else {
            // Reports through onError with action 1 without calling the SDK; an
            // AuthListenerAdapter listener would log the error and toast the message.
            listener.onError(share_media, 1, new Throwable("未查到授权信息"));
        }
    }

}
