/*
 * Hides the host activity's loading indicator when the host is a BizActivity. It always answers
 * with a plain success result, even when there was nothing to hide.
 */
package com.torvalor.module.base.web.action;

import android.support.annotation.NonNull;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.page.BizActivity;

@SuppressWarnings("WeakerAccess")
public class LoadingHide extends WebDispatchHandler {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost layoutHost, DispatchCallback dispatchResult, Object o) {
        // Only a BizActivity exposes getLoading, so for other hosts the call is skipped rather
        // than risking a failed cast.
        if (layoutHost.getActivity() instanceof BizActivity) {
            ((BizActivity) layoutHost.getActivity()).getLoading().hide();
        }
        return result(dispatchResult);
    }

}
