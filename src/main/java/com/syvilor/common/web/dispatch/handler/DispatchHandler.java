/*
 * Contract that every injected handler class implements. handle serves a call and replies through
 * the callback, and getResultCodes lists the request codes whose activity results are routed to
 * onActivityResult.
 */
package com.syvilor.common.web.dispatch.handler;

import android.content.Intent;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.syvilor.common.web.webcontainer.WebContainer;

/**
 * 接口对应实现封装
 */
public interface DispatchHandler<P> {

    DispatchCallback handle(WebContainer webContainer, DispatchCallback resultCallback, P param);

    void onActivityResult(WebContainer webContainer, DispatchCallback handler, int requestCode, int resultCode, Intent data);

    int[] getResultCodes();

}
