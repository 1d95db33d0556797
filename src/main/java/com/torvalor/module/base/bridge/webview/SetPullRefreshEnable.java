/*
 * Handles a web dispatch request by switching the hosting layout's pull-to-refresh on or off from
 * the request's enable flag, then answers the caller with a success reply that carries no data.
 */
package com.torvalor.module.base.bridge.webview;

import android.support.annotation.NonNull;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.model.FeatureFlag;

public class SetPullRefreshEnable extends WebDispatchHandler<FeatureFlag> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost uiHost, DispatchCallback callback, FeatureFlag param) {
        uiHost.setPullRefreshEnabled(param.enable);
        return replySuccessEmpty(callback);
    }
}
