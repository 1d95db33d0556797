/*
 * Runs under the AFTER_UMENG_INIT target and is also called directly from UMengInit. It turns on
 * UMeng data encryption, turns off the SDK's uncaught-exception capture, and sets the analytics
 * user ID when there is a valid session.
 */
package com.torvalor.module.base.umeng.buried;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.account.AccountService;

/**
 * desc   : 友盟埋点初始化
 */
@AutoBowArrow(target = "AFTER_UMENG_INIT")
public class UBuriedInit implements IAutoBowArrow {
    @Override
    public void shoot() {
        //埋点数据加密
        UMConfigure.setEncryptEnabled(true);

        //关闭Sdk内部的错误统计功能
        MobclickAgent.setCatchUncaughtExceptions(false);

        AccountService accountService = ServiceLocator.getService(AccountService.class);
        // Without a valid session no user ID is set, and nothing here sets one later.
        if (accountService.hasValidSession()) {
            BuriedTracker.getInstance().setUserId(accountService.getUserId());
        }
    }
}
