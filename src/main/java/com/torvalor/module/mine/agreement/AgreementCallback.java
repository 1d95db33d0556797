package com.torvalor.module.mine.agreement;

/**
 * <p>检查隐私协议完成后的回调</p>
 */
public interface AgreementCallback {

    /**
     * 用户确认同意隐私协议
     */
    void onAgreed();

    /**
     * 隐私协议检查完成，已经同意或者无需同意
     */
    void onComplete();
}
