/*
 * Gives handlers a base class with reply helpers that wrap data in WebResult and tolerate a null
 * callback. Its defaults mean the handler expects no activity results.
 */
package com.syvilor.common.web.dispatch.handler;

import android.content.Intent;

import com.syvilor.common.web.dispatch.bean.WebResult;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.syvilor.common.web.webcontainer.WebContainer;

/**
 * 抽象协议实现
 */
public abstract class AbstractDispatchHandler<P> implements DispatchHandler<P> {

    /**
     * Skips the call when the callback is null and returns the callback either way, so handle can
     * end with return replySuccess(...).
     */
    protected DispatchCallback invokeCallback(DispatchCallback handler, Object... args) {
        if (handler != null) {
            handler.call(args);
        }
        return handler;
    }
    
    protected DispatchCallback replySuccess(DispatchCallback handler, Object data) {
        return invokeCallback(handler, WebResult.success(data));
    }

    protected DispatchCallback replySuccessEmpty(DispatchCallback handler) {
        return invokeCallback(handler, WebResult.success(null));
    }

    protected DispatchCallback replyFailure(DispatchCallback handler) {
        // Failure code 1 marks an ordinary failure. It differs from the 9999 below and from the 2
        // the dispatcher sends for unknown methods.
        return invokeCallback(handler, WebResult.failure(1));
    }

    protected DispatchCallback replyUnknownError(DispatchCallback handler) {
        return invokeCallback(handler, WebResult.failure(9999));
    }

    @Override
    public void onActivityResult(WebContainer webContainer, DispatchCallback handler, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Returning null keeps the handler out of both result-code tables, so no activity result is
     * routed to onActivityResult above.
     */
    @Override
    public int[] getResultCodes() {
        return null;
    }
}
