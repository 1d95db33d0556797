/*
 * A BizCallback with no UI at all: a null ViewStateHandler, silent mode and no page loads mean
 * failures show nothing, while onBizData and onBizResponse still receive successful data.
 */
package com.torvalor.common.base.http;

import com.renvonia.common.base.viewstate.ViewState;
import com.torvalor.common.base.http.model.BizResponse;

/**
 * 静默业务调用，不处理错误信息
 */
public abstract class SilentBizCallback<T> extends BizCallback<T> {

    public SilentBizCallback() {
        super(null);
    }

    @Override
    protected boolean shouldHandleError(int error, BizResponse<T> response) {
        return false;
    }

    @Override
    protected boolean isSilent() {
        return true;
    }

    @Override
    protected ViewState getViewState() {
        // 不展示状态
        return null;
    }

    @Override
    protected boolean isPageLoading() {
        return false;
    }
}
