/*
 * Writes the request payload to the debug log as text and reports success. When no payload was
 * given, it reports an error instead.
 */
package com.torvalor.module.base.web.action;

import android.support.annotation.NonNull;

import com.syvilor.common.util.Logger;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;

@SuppressWarnings("WeakerAccess")
public class LogPrint extends WebDispatchHandler<Object> {

    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost layoutHost, DispatchCallback dispatchResult, Object messageObj) {
        if (messageObj == null) {
            return resultWithError(dispatchResult);
        }
        // Any payload type is accepted, and its toString decides the logged text.
        String text = messageObj.toString();
        Logger.debug(text);
        return result(dispatchResult);
    }

}
