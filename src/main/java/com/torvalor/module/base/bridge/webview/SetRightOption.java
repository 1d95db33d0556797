/*
 * Sets the right-hand title-bar option of a BaseWebViewActivity from the page's title, icon and
 * onclick values. A null param replies failure, another host type replies unknown error, and only
 * the applied case replies success.
 */
package com.torvalor.module.base.bridge.webview;

import android.support.annotation.NonNull;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.common.base.web.biz.activity.BaseWebViewActivity;
import com.torvalor.module.base.model.MenuItem;

/**
 * Web头部右侧区域设置协议处理
 */

public class SetRightOption extends WebDispatchHandler<MenuItem> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost uiHost, DispatchCallback callback, MenuItem param) {
        if(param == null){
            return replyFailure(callback);
        }
        if(uiHost.getActivity() instanceof BaseWebViewActivity){
            ((BaseWebViewActivity)uiHost.getActivity()).setRightOption(param.title,param.icon,param.onclick);
            return replySuccessEmpty(callback);
        }
        return replyUnknownError(callback);
    }
}
