package com.torvalor.module.account;

import android.support.v4.app.FragmentActivity;

/**
 * 账户服务
 */
public interface AccountService {

    /**
     * 保存用户信息
     */
    boolean saveUserInfo(UserInfo info);

    /**
     * Removes the cached user from both caches; logout and CacheManager.clearAll use it.
     * hasValidSession tests whether a user is logged in.
     */
    boolean clearAccountInfo();

    /**
     * 是否登录
     */
    boolean hasValidSession();

    /**
     * 获取用户信息
     */
    UserInfo getUserInfo();

    /**
     * 获取用户id
     */
    String getUserId();

    /**
     * 获取用户token
     */
    String getToken();

    /**
     * 获取用户手机号
     */
    String getPhone();

    /**
     * 获取隐藏手机号
     */
    String getMaskedPhone();

    /**
     * 获取用户头像
     */
    String getAvatarUrl();

    /**
     * 设置用户头像
     */
    void setAvatarUrl(String avatarUrl);

    /**
     * 退出登录
     */
    void logout();

    /**
     * 关闭账户
     */
    void showCloseAccountDialog(FragmentActivity context, LoginCallback callback);

}
