/*
 * Reports WeChat login progress from AuthHelper.login: onFailure or onSuccess, each followed by
 * onFinish.
 */
package com.torvalor.module.base.umeng.auth;

import com.torvalor.module.base.umeng.auth.model.AuthInfo;

public interface AuthCallback {
    void onStart();

    void onFailure(String msg);

    void onSuccess(AuthInfo info);

    void onFinish();
}
