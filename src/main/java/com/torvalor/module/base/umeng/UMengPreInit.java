/*
 * Runs under the "on_main_thread" target and pre-initializes UMeng with the app key and channel,
 * before UMengInit does the full init after privacy consent.
 */
package com.torvalor.module.base.umeng;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.app.AppHolder;

/**
 * desc   : 友盟预初始化
 */
@AutoBowArrow(target = "on_main_thread")
public class UMengPreInit implements IAutoBowArrow {
    @Override
    public void shoot() {
        // 预初始化
        UMConfigure.preInit(AppHolder.getContext(), UMengKeys.getAppKey(), RebateUtils.getChannel());
        // In manual mode the SDK does not record pages on its own, so page views have to be
        // reported explicitly.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }
}
