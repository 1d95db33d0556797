/*
 * Shows the host activity's loading indicator with the text from the request. It reports success
 * whether or not an indicator could be shown.
 */
package com.torvalor.module.base.web.action;

import android.support.annotation.NonNull;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.model.TextConfig;

public class LoadingShow extends WebDispatchHandler<TextConfig> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost layoutHost, DispatchCallback dispatchResult, TextConfig textConfig) {
        // For any host that is not a BizActivity nothing is shown, yet the request still ends with
        // a success result.
        if (layoutHost.getActivity() instanceof BizActivity) {
            ((BizActivity) layoutHost.getActivity()).getLoading().show(0, textConfig.text);
        }
        return result(dispatchResult);
    }
}
