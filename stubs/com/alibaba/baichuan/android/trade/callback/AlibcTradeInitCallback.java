// Stand-in for Baichuan trade's AlibcTradeInitCallback (the trade SDK is not served).
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
