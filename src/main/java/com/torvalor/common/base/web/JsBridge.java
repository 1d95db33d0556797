/*
 * Exposes postMessage to page JavaScript and forwards each call to the base bridge's dispatch.
 * JsActionMapper turns the action and namespace pair into a module name and a method name. The
 * call is logged at debug level, and the string that dispatch returns goes back to the page
 * unchanged.
 */
package com.torvalor.common.base.web;

import android.webkit.JavascriptInterface;

import com.syvilor.common.web.WebLog;
import com.syvilor.common.web.inject.JsInjectItem;
import com.syvilor.common.web.webcontainer.WebContainer;
import com.torvalor.common.base.web.bridge.JsActionMapper;

import java.util.List;

public class JsBridge extends com.syvilor.common.web.dispatch.JsBridge {

    public JsBridge(WebContainer pageContainer, List<JsInjectItem> beanList) {
        super(pageContainer, beanList);
    }

    @JavascriptInterface
    public String postMessage(String action, String namespace, String params, String callback) {
        String module = JsActionMapper.toModule(action, namespace);
        String method = JsActionMapper.toMethod(action, namespace);
        WebLog.getInstance().debug(String.format("postMessage module: %s method: %s params: %s callback: %s", module, method, params, callback), new Object[0]);
        return super.dispatch(module, method, params, callback);
    }
}
