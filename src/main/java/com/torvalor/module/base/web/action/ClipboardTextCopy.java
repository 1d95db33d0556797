/*
 * Handles a web dispatch request that copies the JSON field text to the system clipboard through
 * ClipboardHelper, then answers the caller with a result code.
 */
package com.torvalor.module.base.web.action;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.torvalor.module.base.ClipboardHelper;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;

public class ClipboardTextCopy extends WebDispatchHandler<JSONObject> {

    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost layoutHost, DispatchCallback dispatchResult, JSONObject jsonObject) {
        String text = jsonObject.getString("text");
        // TextUtils.isEmpty treats both null and an empty string as empty, so a missing text key
        // yields code 1 and leaves the clipboard untouched.
        if (!TextUtils.isEmpty(text)) {
            ClipboardHelper.getInstance(layoutHost.getContext()).copyText("text", text);
            return resultWithCode(dispatchResult, 0);
        }
        return resultWithCode(dispatchResult, 1);
    }

}
