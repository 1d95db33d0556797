/*
 * Finishes the host activity when there is one, and replies success with no data in either case.
 */
package com.torvalor.module.base.bridge.webview;

import android.support.annotation.NonNull;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;

public class CloseWebPage extends WebDispatchHandler {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost uiHost, DispatchCallback callback, Object param) {
        if (uiHost.getActivity() != null) {
            uiHost.getActivity().finish();
        }
        return replySuccessEmpty(callback);
    }
}
