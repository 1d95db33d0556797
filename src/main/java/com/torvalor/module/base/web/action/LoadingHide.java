package com.torvalor.module.base.web.action;

import android.support.annotation.NonNull;

import com.syvilor.common.web.dispatch.model.DispatchResult;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.page.BizActivity;

@SuppressWarnings("WeakerAccess")
public class LoadingHide extends WebDispatchHandler {
    @NonNull
    @Override
    protected DispatchResult handle(WebLayoutHost layoutHost, DispatchResult dispatchResult, Object o) {
        if (layoutHost.getActivity() instanceof BizActivity) {
            ((BizActivity) layoutHost.getActivity()).getLoading().hide();
        }
        return result(dispatchResult);
    }

}
