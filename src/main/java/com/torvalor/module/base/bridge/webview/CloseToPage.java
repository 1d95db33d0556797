/*
 * Closes web pages back to a target the page names, but only when the host is a
 * BaseWebViewActivity; other hosts get an unknown-error reply. The target is chosen in this order:
 * a positive index, then url, then page, and otherwise just the current activity. The reply is
 * code 0 when the target was found and 1 when it was not.
 */
package com.torvalor.module.base.bridge.webview;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.lifecycle.ActivityLifecycleManager;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.common.base.web.biz.activity.BaseWebViewActivity;
import com.torvalor.module.base.helper.UrlHelper;
import com.torvalor.module.base.model.PageRef;

public class CloseToPage extends WebDispatchHandler<PageRef> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost uiHost, DispatchCallback callback, PageRef param) {
        if(uiHost.getActivity() instanceof BaseWebViewActivity){
            boolean bFind = false;
            // Index wins. With index 2 and a url both set, only finishToIndex(2) runs; an index of
            // 0 or less falls through to the url and page checks.
            if(param.index > 0){
                bFind = ActivityLifecycleManager.getInstance().finishToIndex(param.index);
            }else if(!TextUtils.isEmpty(param.url)){
                bFind = ActivityLifecycleManager.getInstance().finishToUrl(resolveUrl(uiHost.getWebView().getUrl(),param.url));
            }else if(!TextUtils.isEmpty(param.page)){
                bFind = ActivityLifecycleManager.getInstance().finishToUrl(resolveUrl(uiHost.getWebView().getUrl(),param.page));
            }else{
                // no target given: just close the current page
                uiHost.getActivity().finish();
                bFind = true;
            }
            return resultWithCode(callback,bFind ? 0 : 1);
        }
        return replyUnknownError(callback);
    }

    private String resolveUrl(String curUrl, String url){
        if(!StringUtils.startsWith(url,"http://") && !StringUtils.startsWith(url,"https://")){
            return UrlHelper.resolveUrl(curUrl,url);
        }
        return url;
    }
}
