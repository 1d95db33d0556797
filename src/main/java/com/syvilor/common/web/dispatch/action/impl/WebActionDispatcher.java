package com.syvilor.common.web.dispatch.action.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.syvilor.common.util.thread.ThreadUtils;
import com.syvilor.common.web.WebLog;
import com.syvilor.common.web.dispatch.ResultEncoder;
import com.syvilor.common.web.dispatch.action.ActionDispatcher;
import com.syvilor.common.web.dispatch.bean.JsCommand;
import com.syvilor.common.web.dispatch.bean.WebResult;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.syvilor.common.web.dispatch.handler.DispatchHandler;
import com.syvilor.common.web.dispatch.serialize.Deserializer;
import com.syvilor.common.web.inject.JsInjectItem;
import com.syvilor.common.web.webcontainer.WebContainer;

import java.util.List;

/**
 * Dispatcher of one web container: handlers run on the main thread against the container, and
 * their result goes back to the page as a call of the page's callback function.
 */
public class WebActionDispatcher extends ActionDispatcher<String> {

    private final WebContainer container;

    public WebActionDispatcher(WebContainer container, Deserializer deserializer, List<JsInjectItem> items) {
        super(items, deserializer);
        this.container = container;
    }

    @Override
    protected DispatchCallback createHandler(final String callbackId, final String name) {
        return new DispatchCallback() {
            @Override
            public void call(Object... args) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                Object result = args != null && args.length > 0 ? args[0] : null;
                ResultEncoder.put(callbackId, result);
                // A named callback function gets the page's callback id first.
                JsCommand command = TextUtils.isEmpty(name)
                        ? JsCommand.create(callbackId, result)
                        : JsCommand.create(name, callbackId, result);
                container.executeJs(command);
            }
        };
    }

    @Override
    protected void invoke(final DispatchHandler handler, final DispatchCallback resultCallback, final Object params) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.handle(container, resultCallback, params);
                } catch (Throwable e) {
                    WebLog.getInstance().error(e, "js handler error");
                    resultCallback.call(WebResult.failure(9999));
                }
            }
        });
    }

    @Override
    protected void invokeWithActivityResult(DispatchHandler handler, DispatchCallback resultCallback, int requestCode, int resultCode, Intent data) {
        handler.onActivityResult(container, resultCallback, requestCode, resultCode, data);
    }
}
