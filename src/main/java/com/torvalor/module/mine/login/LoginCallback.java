/*
 * Receives the result of a login request as success, cancel or failure.
 */
package com.torvalor.module.mine.login;

public interface LoginCallback {

    /**
     * 登录成功
     */
    void onSuccess();

    /**
     * 登录取消
     */
    void onCancel();

    /**
     * 登录失败
     */
    void onFailure();
}
