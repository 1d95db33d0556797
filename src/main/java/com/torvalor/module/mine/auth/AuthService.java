package com.torvalor.module.mine.auth;

import android.support.v4.app.FragmentActivity;

/**
 * 授权相关接口
 */
public interface AuthService {

    /**
     * 授权
     * @param authType 授权的类型
     * @param listener 回调
     */
    void authorize(FragmentActivity activity, String authType, AuthListener listener);

    /**
     * 默认阿里授权
     * @param listener 回调
     */
    void authorize(FragmentActivity activity, AuthListener listener);

    /**
     * 是否支持此授权类型
     * @param authType 授权类型
     * @return 是否支持
     */
    boolean supportsAuthType(String authType);
}
