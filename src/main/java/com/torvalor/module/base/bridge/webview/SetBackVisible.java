/*
 * Shows or hides the back button of a BaseWebViewActivity. param.hide is inverted because
 * setBackVisible takes a visibility flag, so hide true makes the button invisible. Other hosts are
 * left alone and still get success.
 */
package com.torvalor.module.base.bridge.webview;

import android.support.annotation.NonNull;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.common.base.web.biz.activity.BaseWebViewActivity;
import com.torvalor.module.base.model.HideFlag;

public class SetBackVisible extends WebDispatchHandler<HideFlag> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost uiHost, DispatchCallback callback, HideFlag param) {
        if(uiHost.getActivity() instanceof BaseWebViewActivity){
            ((BaseWebViewActivity)uiHost.getActivity()).setBackVisible(!param.hide);
        }
        return replySuccessEmpty(callback);
    }
}
