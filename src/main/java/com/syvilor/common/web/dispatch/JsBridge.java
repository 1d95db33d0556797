/*
 * Serves as the page-facing entry point of the web container. Each call request, whether built
 * from module, method, parameter text and callback id or passed in ready-made, goes to one
 * WebActionDispatcher. That dispatcher is built from the container, the shared DefaultDeserializer
 * and the injected item list. Activity results and teardown are forwarded to the same dispatcher.
 */
package com.syvilor.common.web.dispatch;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.syvilor.common.web.dispatch.action.impl.WebActionDispatcher;
import com.syvilor.common.web.dispatch.bean.CallRequest;
import com.syvilor.common.web.inject.JsInjectItem;
import com.syvilor.common.web.dispatch.serialize.impl.DefaultDeserializer;
import com.syvilor.common.web.webcontainer.WebContainer;

import java.util.List;

public class JsBridge {

    private WebActionDispatcher dispatcher;

    public JsBridge(WebContainer container, List<JsInjectItem> beanList) {
        dispatcher = new WebActionDispatcher(container, DefaultDeserializer.getInstance(), beanList);
    }

    /**
     * Exposed to page scripts. A null id returns null without calling ResultEncoder.
     */
    @JavascriptInterface
    public String getResult(String id) {

        return id != null ? ResultEncoder.encode(id) : null;
    }

    /**
     * Always returns null, because any reply goes back later through the callback id handed to the
     * dispatcher.
     */
    protected String dispatch(String module, String method, String params, String callbackId) {

        CallRequest request = CallRequest.of(module, method, params);
        dispatcher.dispatch(request, callbackId);
        return null;
    }

    public void dispatch(CallRequest request) {
        dispatcher.dispatch(request, request.getCallbackId());
    }

    /**
     * 处理onActivityResult
     */
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        // With no dispatcher the result is reported as not handled.
        if (dispatcher == null) return false;
        return dispatcher.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Empties the dispatcher's lookup and callback tables. The shared handler instances in
     * ProtocolRegistry are not touched.
     */
    public void destroy() {

        if (dispatcher != null) {
            dispatcher.clear();
        }
    }
}
