/*
 * Turns drag-to-go-back on or off for a BaseWebViewActivity from param.enabled. The reply tells
 * three outcomes apart: success after setting it, failure for a missing param, and unknown error
 * when the host is another activity type.
 */
package com.torvalor.module.base.bridge.webview;

import android.support.annotation.NonNull;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.common.base.web.biz.activity.BaseWebViewActivity;
import com.torvalor.module.base.model.EnableConfig;

public class SetDragBackEnable extends WebDispatchHandler<EnableConfig> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost uiHost, DispatchCallback callback, EnableConfig param) {

        if (param != null) {
            if (uiHost.getActivity() instanceof BaseWebViewActivity) {
                ((BaseWebViewActivity) uiHost.getActivity()).setDragBackEnable(param.enabled);
                return replySuccessEmpty(callback);
            } else {
                return replyUnknownError(callback);
            }
        } else {
            return replyFailure(callback);
        }
    }
}
