/*
 * Implements LoginService by handing every login to the OneKeyLoginManager singleton. The
 * one-argument overload passes a null callback, so no outcome is reported to the caller.
 */
package com.torvalor.module.mine.login;

import android.support.v4.app.FragmentActivity;

/**
 * 登录模块对外的服务实现
 *
 */
public class LoginServiceImpl implements LoginService {

    @Override
    public void login(FragmentActivity activity) {
        login(activity, null);
    }

    @Override
    public void login(FragmentActivity activity, LoginCallback callback) {
        OneKeyLoginManager.getInstance().login(activity, callback);
    }
}
