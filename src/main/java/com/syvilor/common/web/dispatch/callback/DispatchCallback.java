package com.syvilor.common.web.dispatch.callback;

/**
 * The JS callback of one call: the dispatcher hands it to the handler, which calls it with the
 * result ({@link com.syvilor.common.web.dispatch.bean.WebResult}) to send back to the page.
 */
public interface DispatchCallback {

    void call(Object... args);
}
