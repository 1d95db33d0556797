// Stand-in for Baichuan trade's AlibcTradeSDK (the trade SDK is not served): init is local and succeeds; it keeps the affiliate settings.
package com.alibaba.baichuan.android.trade;

import android.content.Context;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

public class AlibcTradeSDK {
    private static boolean syncForTaoke;
    private static AlibcTaokeParams taokeParams;

    public static void asyncInit(Context context, AlibcTradeInitCallback callback) {
        callback.onSuccess();
    }

    public static void setSyncForTaoke(boolean sync) {
        syncForTaoke = sync;
    }

    public static void setTaokeParams(AlibcTaokeParams params) {
        taokeParams = params;
    }

    public static void destory() {
        taokeParams = null;
    }
}
