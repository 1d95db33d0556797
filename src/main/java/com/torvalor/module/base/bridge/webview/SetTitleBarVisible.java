/*
 * Shows the title bar when param.enable is true and hides it otherwise. It checks for
 * BizWebViewActivity rather than BaseWebViewActivity, so only that type is changed. A null param
 * replies failure, and any other host type replies unknown error.
 */
package com.torvalor.module.base.bridge.webview;

import android.support.annotation.NonNull;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.common.base.web.biz.activity.BizWebViewActivity;
import com.torvalor.module.base.model.FeatureSwitch;

public class SetTitleBarVisible extends WebDispatchHandler<FeatureSwitch> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost uiHost, DispatchCallback callback, FeatureSwitch param) {
        if(param == null){
            return replyFailure(callback);
        }
        if(uiHost.getActivity() instanceof BizWebViewActivity){
            BizWebViewActivity activity = ((BizWebViewActivity)uiHost.getActivity());
            if(param.enable){
                activity.getTitleBar().show();
            } else {
                activity.getTitleBar().hide();
            }
            return replySuccessEmpty(callback);
        }
        return replyUnknownError(callback);
    }
}
