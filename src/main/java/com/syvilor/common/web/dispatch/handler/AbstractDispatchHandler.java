package com.syvilor.common.web.dispatch.handler;

import android.content.Intent;

import com.syvilor.common.web.dispatch.bean.WebResult;
import com.syvilor.common.web.dispatch.callback.ResultCallback;
import com.syvilor.common.web.webcontainer.WebContainer;

/**
 * 抽象协议实现
 */
public abstract class AbstractDispatchHandler<P> implements DispatchHandler<P> {

    protected ResultCallback invokeCallback(ResultCallback handler, Object... args) {
        if (handler != null) {
            handler.call(args);
        }
        return handler;
    }
    
    protected ResultCallback replySuccess(ResultCallback handler, Object data) {
        return invokeCallback(handler, WebResult.success(data));
    }

    protected ResultCallback replySuccessEmpty(ResultCallback handler) {
        return invokeCallback(handler, WebResult.success(null));
    }

    protected ResultCallback replyFailure(ResultCallback handler) {
        return invokeCallback(handler, WebResult.failure(1));
    }

    protected ResultCallback replyUnknownError(ResultCallback handler) {
        return invokeCallback(handler, WebResult.failure(9999));
    }

    @Override
    public void onActivityResult4(WebContainer webContainer, ResultCallback handler, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int[] getResultCodes() {
        return null;
    }
}
