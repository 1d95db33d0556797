package com.torvalor.module.mine.agreement;

import android.support.v4.app.FragmentActivity;

import java.util.List;

/**
 * check reports through AgreementCallback. onComplete may arrive without onAgreed when no consent
 * was needed.
 */
public interface AgreementService {

    /**
     * 获得协议列表头部标题
     *
     * @return 协议列表头部标题
     */
    String getTitle();

    /**
     * 获得协议列表
     *
     * @return 协议列表
     */
    List<AgreementItem> getAgreements();

    /**
     * 检查隐私协议是不是有最新的版本需要显示，
     * 如果有需要最新版本就展示，并且走完全部流程，否则直接跳过流程
     *
     * @param activity 从哪个Activity发起
     * @param callback 检查隐私协议完成后的回调
     */
    void check(FragmentActivity activity, AgreementCallback callback);

    /**
     * @return 隐私协议是否完成（false：隐私协议未统计完成）
     */
    boolean isFinished();
}
