/*
 * Starts the trade SDK once the event named by AFTER_AGREE_PRIVACY fires, through the AutoBowArrow
 * target on the class. shoot hands the application to an asynchronous init, whose callback applies
 * global taoke settings on success and only logs on failure. No caller learns the outcome.
 */
package com.torvalor.module.base.alibaba.trade.init;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.syvilor.common.util.Logger;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.app.EventNames;

import java.util.HashMap;

/**
 * @Description SDK 初始化
 */
@AutoBowArrow(target = EventNames.AFTER_AGREE_PRIVACY)
public class AlibcTradeSDKInit implements IAutoBowArrow {

    @Override
    public void shoot() {
        // getApplication returns the field that BaseApplication.onCreate sets, so this must run
        // after that point.
        AlibcTradeSDK.asyncInit(AppHolder.getApplication(), new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                Logger.debug("阿里百川初始化成功");
                AlibcTradeSDK.setSyncForTaoke(true);
                // 设置全局淘客参数
                AlibcTaokeParams params = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "YOUR_TAOKE_PID");
                params.extraParams = new HashMap<>();
                params.extraParams.put("taokeAppkey", "YOUR_TAOKE_APP_KEY");
                AlibcTradeSDK.setTaokeParams(params);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Logger.errorFormat("阿里百川SDK初始化失败code=%s msg=%s", errorCode, msg);

            }
        });
    }
}
