/*
 * Reloads the host WebView. When param.pullRefresh is true it also shows the refresh indicator,
 * and a null param skips the indicator.
 */
package com.torvalor.module.base.bridge.webview;

import android.support.annotation.NonNull;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.common.base.web.biz.activity.BaseWebViewActivity;
import com.torvalor.module.base.model.PullRefreshConfig;

public class ReloadPage extends WebDispatchHandler<PullRefreshConfig> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost uiHost, DispatchCallback callback, PullRefreshConfig param) {
        uiHost.getWebView().reload();
        if(param != null && param.pullRefresh){
            uiHost.startRefresh(true);
        }
        // This step runs after the WebView reload. Hosts of other types still get the reload and a
        // success reply.
        if(uiHost.getActivity() instanceof BaseWebViewActivity){
            ((BaseWebViewActivity)uiHost.getActivity()).refreshUrl();
        }
        return replySuccessEmpty(callback);
    }
}
