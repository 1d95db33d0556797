/*
 * Answers a web dispatch request with the current clipboard text, ignoring the request payload
 * entirely.
 */
package com.torvalor.module.base.web.action;

import android.support.annotation.NonNull;

import com.torvalor.module.base.ClipboardHelper;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;

import java.util.HashMap;
import java.util.Map;

public class ClipboardTextFetch extends WebDispatchHandler {

    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost layoutHost, DispatchCallback dispatchResult, Object o) {
        // Whatever getText yields goes into the extras under the key text unchecked, and the code
        // is 0 regardless of that value.
        String text = ClipboardHelper.getInstance(layoutHost.getContext()).getText(layoutHost.getContext());
        Map<String, Object> params = new HashMap<>();
        params.put("text", text);
        return resultWithExtras(dispatchResult, 0, params);
    }

}
