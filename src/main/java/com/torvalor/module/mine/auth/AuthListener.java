package com.torvalor.module.mine.auth;

/**
 * 授权回调Listener
 */
public interface AuthListener {

    /**
     * 授权成功回调
     * @param authType 授权类型
     */
    void onSuccess(String authType);

    /**
     * 授权失败回调
     * @param authType 授权类型
     * @param errorMsg 失败错误信息
     */
    void onFailure(String authType, String errorMsg);

    /**
     * 已取消授权
     * @param authType 授权类型
     */
    void onCancel(String authType);
}
