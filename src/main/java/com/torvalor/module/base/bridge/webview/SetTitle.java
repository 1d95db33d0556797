/*
 * Sets the title text and its onclick value on a BaseWebViewActivity. A null param or an empty
 * title replies failure before the host is checked, so this call never clears the title. Other
 * host types get an unknown-error reply.
 */
package com.torvalor.module.base.bridge.webview;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.common.base.web.biz.activity.BaseWebViewActivity;
import com.torvalor.module.base.model.MenuAction;

public class SetTitle extends WebDispatchHandler<MenuAction> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost uiHost, DispatchCallback callback, MenuAction param) {
        if(param == null || TextUtils.isEmpty(param.title)){
            return replyFailure(callback);
        }
        if(uiHost.getActivity() instanceof BaseWebViewActivity){
            ((BaseWebViewActivity)uiHost.getActivity()).setTitle(param.title,param.onclick);
            return replySuccessEmpty(callback);
        }
        return replyUnknownError(callback);
    }
}
