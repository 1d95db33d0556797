package com.syvilor.common.web.inject;

import com.syvilor.common.web.dispatch.handler.DispatchHandler;

/**
 * One registered JS api: the page's module/method and the handler class that serves it.
 */
public class JsInjectItem {

    private final Class<? extends DispatchHandler> handlerClass;
    private final String moduleName;
    private final String methodName;

    public JsInjectItem(Class<? extends DispatchHandler> handlerClass, String moduleName, String methodName) {
        this.handlerClass = handlerClass;
        this.moduleName = moduleName;
        this.methodName = methodName;
    }

    public Class<? extends DispatchHandler> getHandlerClass() {
        return handlerClass;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * No item names its own callback function: the result goes to the callback the page passes.
     */
    public String getCallbackName() {
        return null;
    }

    /**
     * Registered handlers run on the thread of the call.
     */
    public boolean isAsync() {
        return false;
    }
}
