package com.torvalor.module.base.web.action;

import android.support.annotation.NonNull;

import com.syvilor.common.util.Logger;
import com.syvilor.common.web.dispatch.model.DispatchResult;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;

@SuppressWarnings("WeakerAccess")
public class LogPrint extends WebDispatchHandler<Object> {

    @NonNull
    @Override
    protected DispatchResult handle(WebLayoutHost layoutHost, DispatchResult dispatchResult, Object messageObj) {
        if (messageObj == null) {
            return resultWithError(dispatchResult);
        }
        String text = messageObj.toString();
        Logger.debug(text);
        return result(dispatchResult);
    }

}
