package com.torvalor.module.mine.login;

import android.support.v4.app.FragmentActivity;

/**
 * 登录相关服务
 *
 */
public interface LoginService {

    /**
     * 登录
     */
    void login(FragmentActivity activity);

    /**
     * 带回调的登录
     */
    void login(FragmentActivity activity, LoginCallback loginCallback);
}
