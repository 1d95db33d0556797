/*
 * Sends the host WebView to a URL given by the page. It replies failure when url is empty, and
 * success once loadUrl has been called.
 */
package com.torvalor.module.base.bridge.webview;

import android.support.annotation.NonNull;

import com.syvilor.common.util.StringUtils;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.helper.UrlHelper;
import com.torvalor.module.base.model.LinkConfig;

public class LoadUrl extends WebDispatchHandler<LinkConfig> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost uiHost, DispatchCallback callback, LinkConfig param) {
        if(StringUtils.isEmpty(param.url)){
            return replyFailure(callback);
        }
        String url = param.url;
        // relative links are resolved against the current page
        if(!StringUtils.startsWith(param.url,"http://") && !StringUtils.startsWith(param.url,"https://")) {
            url = UrlHelper.resolveUrl(uiHost.getWebView().getUrl(),param.url);
        }
        uiHost.getWebView().loadUrl(url);
        return replySuccessEmpty(callback);
    }
}
