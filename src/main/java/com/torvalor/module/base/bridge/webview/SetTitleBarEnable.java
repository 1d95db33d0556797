/*
 * Disables the title bar of a BaseWebViewActivity with setEnabled(false). The param is never read,
 * so this call cannot turn the bar back on. Hosts of another type get an unknown-error reply.
 */
package com.torvalor.module.base.bridge.webview;

import android.support.annotation.NonNull;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.common.base.web.biz.activity.BaseWebViewActivity;

public class SetTitleBarEnable extends WebDispatchHandler{
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost uiHost, DispatchCallback callback, Object param) {
        if(uiHost.getActivity() instanceof BaseWebViewActivity){
            ((BaseWebViewActivity)uiHost.getActivity()).getTitleBar().setEnabled(false);
            return replySuccessEmpty(callback);
        }
        return replyUnknownError(callback);
    }
}
