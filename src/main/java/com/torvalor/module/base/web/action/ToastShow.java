/*
 * Shows the request's message as a toast and reports success. A missing object or an empty message
 * gives an error result instead, and nothing is shown.
 */
package com.torvalor.module.base.web.action;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.base.model.ErrorInfo;

public class ToastShow extends WebDispatchHandler<ErrorInfo> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost layoutHost, DispatchCallback dispatchResult, ErrorInfo errorInfoBean) {
        // The null check must come first because the message field is read right after it.
        if (errorInfoBean != null && !TextUtils.isEmpty(errorInfoBean.message)) {
            ToastUtils.showToast(errorInfoBean.message);
            return result(dispatchResult);
        } else {
            return resultWithError(dispatchResult);
        }
    }
}
