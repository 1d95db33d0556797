/*
 * Initializes the Alibaba trade SDK asynchronously from the background-thread auto-inject target.
 * Only after the SDK reports success does it turn on synchronous taoke handling and register the
 * taoke parameters; a failure is only logged with its code and message.
 */
package com.torvalor.module.base.alibaba.init;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.syvilor.common.util.Logger;
import com.torvalor.module.base.app.AppHolder;

import java.util.HashMap;

/**
 * 阿里百川SDK
 */
@AutoBowArrow(target = "on_background_thread", priority = -2)
public class AlibcTradeSDKInit implements IAutoBowArrow {
    @Override
    public void shoot() {
        AlibcTradeSDK.asyncInit(AppHolder.getContext(), new AlibcTradeInitCallback() {
            @Override
            public void onFailure(int i, String s) {
                Logger.error("阿里百川SDK初始化失败code=%s msg=%s", i, s);
            }

            @Override
            public void onSuccess() {
                Logger.debug("阿里百川初始化成功");
                AlibcTradeSDK.setSyncForTaoke(true);
                // The taoke parameters are built and set inside onSuccess, so they are applied
                // only to an SDK that finished initializing. The extra map carries the app key
                // under the taokeAppkey entry.
                AlibcTaokeParams taokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "YOUR_TAOKE_PID");
                taokeParams.extraParams = new HashMap<String, String>();
                taokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
                AlibcTradeSDK.setTaokeParams(taokeParams);
            }
        });
    }

}
