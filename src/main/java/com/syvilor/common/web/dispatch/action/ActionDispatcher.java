/*
 * Routes a call request to its handler. The constructor indexes the injected items by module name
 * plus method name. dispatch looks the pair up, turns the parameter text into the handler's
 * parameter type, fetches the shared handler from ProtocolRegistry and runs it through the
 * subclass's invoke. Dispatch also stores the reply callback under every result code the handler
 * declares, and onActivityResult later pairs that callback with the registry's code-to-handler
 * index. Subclasses decide what a Callback is and how replies and invocations are carried out.
 */
package com.syvilor.common.web.dispatch.action;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.syvilor.common.web.WebLog;
import com.syvilor.common.web.dispatch.ProtocolRegistry;
import com.syvilor.common.web.dispatch.bean.CallRequest;
import com.syvilor.common.web.inject.JsInjectItem;
import com.syvilor.common.web.dispatch.bean.WebResult;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.syvilor.common.web.dispatch.handler.DispatchHandler;
import com.syvilor.common.web.dispatch.serialize.Deserializer;
import com.syvilor.common.util.thread.ThreadUtils;
import com.syvilor.common.web.dispatch.util.TypeUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ActionDispatcher<Callback> {
    private ProtocolRegistry registry = ProtocolRegistry.getInstance();
    /**
     * Holds only the latest callback per result code. A second dispatch to a handler with the same
     * codes replaces the first dispatch's callback.
     */
    protected SparseArray<DispatchCallback> handlersByCode = new SparseArray<>();
    /**
     * Keys are plain concatenations, for example "device" + "apps" = "deviceapps".
     */
    private Map<String, JsInjectItem> beansByKey = new HashMap<>();
    private Deserializer deserializer;

    public ActionDispatcher(List<JsInjectItem> items, Deserializer deserializer) {
        indexBeans(items);
        this.deserializer = deserializer;
    }

    /**
     * A null list leaves the index empty, so every dispatch then replies with failure 2. A
     * repeated key keeps the later item.
     */
    private void indexBeans(List<JsInjectItem> items) {
        if (items == null) return;
        for (JsInjectItem item : items) {
            String moduleName = item.getModuleName();
            String actionName = item.getMethodName();
            beansByKey.put(moduleName + actionName, item);
        }
    }

    /**
     * Handled only when the registry knows a handler for the code and an earlier dispatch stored a
     * callback for it. The method returns false otherwise, and also when the invocation throws.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        DispatchHandler protocol = registry.getHandlerByCode(requestCode);
        DispatchCallback scriptHandle = handlersByCode.get(requestCode);
        if (protocol == null || scriptHandle == null) return false;

        try {
            invokeWithActivityResult(protocol, scriptHandle, requestCode, resultCode, data);
            return true;
        } catch (Throwable e) {
            WebLog.getInstance().error(e);
        }
        return false;
    }

    public void dispatch(final CallRequest request, final Callback cb) {
        String moduleName = request.getModule();
        String actionName = request.getMethod();
        String jsonParams = request.getParams();

        // Built with an empty name because no item has been found yet to supply a callback name.
        final DispatchCallback errorHandler = createHandler(cb, "");
        // A missing module or method gets failure 9999, the same code AbstractDispatchHandler uses
        // for unknown errors.
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(actionName)) {
            errorHandler.call(WebResult.failure(9999));
            return;
        }

        // 按模块名+方法名查找已注册的处理器
        JsInjectItem bean = beansByKey.get(moduleName + actionName);
        if (bean == null) {
            errorHandler.call(WebResult.failure(2));
            return;
        }

        Object params = null;
        // The target type comes from the handler class. When deserialize returns null for the
        // given text, the text "{}" is parsed instead, so the handler gets an empty-object result.
        // With no deserializer the handler receives null.
        if (deserializer != null) {
            Type paramType = TypeUtils.toType(bean.getHandlerClass());
            params = deserializer.deserialize(paramType, jsonParams);
            if (params == null) {
                params = deserializer.deserialize(paramType, "{}");
            }
        }

        // This is the process-wide instance from the registry, not one per dispatcher, so any
        // state a handler keeps is shared by every dispatcher.
        final DispatchHandler handler = ProtocolRegistry.getInstance().getOrCreateHandler(bean);
        final DispatchCallback callback = createHandler(cb, bean.getCallbackName());

        // Callbacks are recorded before invoke runs, so a handler that starts an activity during
        // invoke already has its callback in place when the result returns.
        int[] requestCodes = handler.getResultCodes();
        if (requestCodes != null) {
            for (int code : requestCodes) {
                handlersByCode.put(code, callback);
            }
        }

        final Object argument = params;
        // A background thread is used only for async items dispatched off the main thread. From
        // the main thread every item, async or not, runs inline.
        if (bean.isAsync() && !ThreadUtils.isMainThread()) {
            ThreadUtils.runAsync(new Runnable() {
                @Override
                public void run() {
                    invoke(handler, callback, argument);
                }
            });
        } else {
            invoke(handler, callback, argument);
        }
    }

    /**
     * The null checks let this run more than once. Afterwards both tables are null, so this
     * dispatcher is finished.
     */
    public void clear() {

        if (beansByKey != null) {
            beansByKey.clear();
            beansByKey = null;
        }

        if (handlersByCode != null) {
            handlersByCode.clear();
            handlersByCode = null;
        }
    }

    /**
     * Wraps the caller's reply target. name is the item's callback name, or empty for early
     * errors.
     */
    protected abstract DispatchCallback createHandler(Callback callbackId, String name);

    /**
     * Runs the handler with the deserialized parameter. This can run on a background thread.
     */
    protected abstract void invoke(DispatchHandler handler, DispatchCallback resultCallback, Object params);

    /**
     * Called from onActivityResult, which catches and logs anything thrown here.
     */
    protected abstract void invokeWithActivityResult(DispatchHandler handler, DispatchCallback resultCallback, int requestCode, int resultCode, Intent data);

}
