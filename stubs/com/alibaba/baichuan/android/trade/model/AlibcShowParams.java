// Stand-in for Baichuan trade's AlibcShowParams (the trade SDK is not served): how a trade page is shown.
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {
    private final OpenType openType;
    private String backUrl;
    private AlibcFailModeType nativeOpenFailedMode;

    public AlibcShowParams(OpenType openType) {
        this.openType = openType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setNativeOpenFailedMode(AlibcFailModeType mode) {
        this.nativeOpenFailedMode = mode;
    }
}
