/*
 * Keeps the logged-in user in two caches under one key and answers session, token, phone and
 * avatar queries from them. getUserInfo reads updateClearCache first, then falls back to
 * defaultCache and copies the hit back. It never returns null, so callers get empty strings
 * instead of crashes. The avatar URL is stored separately in defaultCache. logout clears the local
 * state and posts an event, and the close-account flow fetches a message before showing its
 * dialog.
 */
package com.torvalor.module.account;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.syvilor.common.util.Logger;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.account.api.AccountApi;
import com.torvalor.module.account.model.AccountMessage;
import com.torvalor.module.account.close.CloseAccountDialog;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.constant.RefreshCache;
import com.torvalor.module.base.net.ResultCallback;

public class AccountServiceImpl implements AccountService {

    private static final String KEY_USER = "user";
    private static final String KEY_AVATAR = "cache_key_user_avatar";

    private final AccountApi api = new AccountApi();

    @Override
    public boolean saveUserInfo(UserInfo info) {
        // A user without an id is rejected, so hasValidSession can rely on a non-blank id meaning
        // a real save happened.
        if (info == null || StringUtils.isBlank(info.userId)) {
            Logger.error("UserHelper 警告！用户信息或用户id为空，不允许设置用户");
            return false;
        }
        CacheManager.updateClearCache.put(KEY_USER, info);
        CacheManager.defaultCache.put(KEY_USER, info);
        // The avatar is copied into its own key, so getAvatarUrl works without loading the whole
        // user object.
        setAvatarUrl(info.headImgUrl);
        return true;
    }

    @Override
    public boolean clearAccountInfo() {
        // This deletes rather than queries. Both caches are always cleared, even when the first
        // removal returns false.
        return CacheManager.updateClearCache.remove(KEY_USER) & CacheManager.defaultCache.remove(KEY_USER);
    }

    @Override
    public boolean hasValidSession() {
        // Both id and token must be non-blank; a saved user missing a token counts as logged out.
        return StringUtils.isNotBlank(getUserId()) && StringUtils.isNotBlank(getToken());
    }

    @Override
    public UserInfo getUserInfo() {
        UserInfo info = CacheManager.updateClearCache.get(KEY_USER, UserInfo.class);
        if (info == null) {
            info = CacheManager.defaultCache.get(KEY_USER, UserInfo.class);

            //从默认缓存取到后同步回另一缓存
            if (info != null) {
                CacheManager.updateClearCache.put(KEY_USER, info);
            }
        }
        if (info == null) {
            // An empty object is returned on a miss, so every getter below reads fields without
            // null checks.
            info = new UserInfo();
        }
        return info;
    }

    @Override
    public String getUserId() {
        // getUserInfo never returns null, so only the blank test decides. Each call re-reads the
        // caches.
        if (getUserInfo() != null && StringUtils.isNotBlank(getUserInfo().userId)) {
            return getUserInfo().userId;
        }
        return "";
    }

    @Override
    public String getToken() {
        if (getUserInfo() != null && StringUtils.isNotBlank(getUserInfo().token)) {
            return getUserInfo().token;
        }
        return "";
    }

    @Override
    public String getPhone() {
        return getUserInfo().phone;
    }

    @Override
    public String getMaskedPhone() {
        String phone = getPhone();
        // Example: "13812345678" becomes "138****5678", keeping the first three and the last four
        // characters. Anything shorter than 11 characters becomes only "****".
        if (StringUtils.isEmpty(phone) || phone.length() < 11) {
            return "****";
        }

        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    @Override
    public String getAvatarUrl() {
        return CacheManager.defaultCache.getString(KEY_AVATAR);
    }

    @Override
    public void setAvatarUrl(String avatarUrl) {
        if (StringUtils.isNotBlank(avatarUrl)) {
            CacheManager.defaultCache.put(KEY_AVATAR, avatarUrl);
        } else {
            // A blank URL is stored as "" instead of being skipped, so an older avatar does not
            // survive a save without one.
            CacheManager.defaultCache.put(KEY_AVATAR, "");
        }
    }

    /**
     * 退出登录
     */
    @Override
    public void logout() {
        // The logout request is issued first, then the local user, the refresh cache and listeners
        // are handled in that order.
        api.newDefaultRequestBuilder();

        clearAccountInfo();

        RefreshCache.clearAll();

        // Other modules learn of the logout only through this event, posted after the caches are
        // already empty.
        com.syvilor.common.event.EventBusHelper.post("event_logout");
    }

    @Override
    public void showCloseAccountDialog(FragmentActivity activity, LoginCallback callback) {
        api.fetchCloseAccountInfo(new ResultCallback<AccountMessage>() {
            @Override
            public void onResult(@Nullable AccountMessage model) {

                // The dialog is shown even when the fetch gives no model, with an empty message
                // and protocol.
                CloseAccountDialog.newBuilder()
                        .setMessage(model != null ? model.message : "")
                        .setProtocol(model != null ? model.protocol : "")
                        .setCallback(callback)
                        .show(activity);
            }
        });

    }
}
