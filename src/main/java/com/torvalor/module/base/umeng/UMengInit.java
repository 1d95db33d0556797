/*
 * Runs under the "after_agree_privacy" target. It first records the privacy grant with UMeng, then
 * runs the full SDK init with the app key, channel, phone device type and message secret, and then
 * sets up analytics, push and sharing in that order. The matching pre-init lives in UMengPreInit.
 */
package com.torvalor.module.base.umeng;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.AutoTarget;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.umeng.commonsdk.UMConfigure;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.umeng.buried.UBuriedInit;
import com.torvalor.module.base.umeng.push.init.PushInit;
import com.torvalor.module.base.umeng.share.init.ShareInit;

/**
 * desc   : 友盟模块集中配置处
 */
@AutoBowArrow(target = "after_agree_privacy")
public class UMengInit implements IAutoBowArrow {

    @Override
    public void shoot() {
        // 提交用户隐私授权结果
        UMConfigure.submitPolicyGrantResult(AppHolder.getContext(), true);
        //初始化
        UMConfigure.init(AppHolder.getContext(), UMengKeys.getAppKey(), RebateUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, UMengKeys.getMessageSecret());
        // The init steps are called directly here, so they run only after UMConfigure.init has
        // returned.
        init();
    }

    @AutoTarget(name = UMengInitEvents.AFTER_UMENG_INIT)
    private void init() {
        //埋点初始化
        new UBuriedInit().shoot();

        //推送初始化
        new PushInit().shoot();

        //分享初始化
        new ShareInit().shoot();
    }
}
