/*
 * Base class for native handlers of JS bridge calls. On each call it keeps the container as a
 * WebLayoutHost along with the callback, and registers a WebLifecycle on the hosting
 * BaseWebViewActivity. That lifecycle forwards resume, pause, stop, destroy and back presses to
 * the overridable hooks here. Subclasses do their work in the abstract handle and answer through
 * the result helpers. Each helper reports success with a resultCode map, except failureResult,
 * which reports a failure message.
 */
package com.torvalor.common.base.web.biz.handler;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.syvilor.common.web.dispatch.bean.JsCommand;
import com.syvilor.common.web.dispatch.bean.WebResult;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.syvilor.common.web.dispatch.handler.AbstractDispatchHandler;
import com.syvilor.common.web.webcontainer.WebContainer;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.WebLifecycle;
import com.torvalor.common.base.web.biz.activity.BaseWebViewActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class WebDispatchHandler<P> extends AbstractDispatchHandler<P> {
    /**
     * Values placed under "resultCode" in success replies: 0 from result, 1 from resultWithError;
     * 99 is not used in this class.
     */
    public static final int CODE_OK = 0;
    public static final int CODE_FAILED = 1;
    public static final int CODE_UNSUPPORTED = 99;

    /**
     * Set on each handle call and reused later by onActivityResult, callJs and triggerJs; it stays
     * null until the first handle call.
     */
    protected WebLayoutHost bridge;
    protected DispatchCallback callback;

    @NonNull
    protected abstract DispatchCallback handle(WebLayoutHost bridge, DispatchCallback callback, P param);

    @Override
    public DispatchCallback handle(WebContainer container, DispatchCallback callback, P param) {
        this.callback = callback;
        // Only activities derived from BaseWebViewActivity get the lifecycle, and it replaces
        // whatever lifecycle that activity held before.
        if (container.getActivity() instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) container.getActivity()).addLifecycle(createLifecycle());
        }

        // The container must also be a WebLayoutHost; any other type fails this cast.
        this.bridge = (WebLayoutHost) container;
        return this.handle(bridge, callback, param);
    }

    protected void onResult(WebLayoutHost bridge, DispatchCallback callback, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityResult(WebContainer container, DispatchCallback callback, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(container, callback, requestCode, resultCode, data);
        // Passes the bridge stored by the last handle call, not the container given to this
        // method.
        this.onResult(bridge, callback, requestCode, resultCode, data);
    }

    protected boolean callJs(JsCommand command) {
        return bridge.executeJs(command);
    }

    protected boolean triggerJs(Object... params) {
        // Example: triggerJs("clickback") builds the same command the activity sends for back
        // presses.
        JsCommand command = JsCommand.create("WinJSBridge.trigger", params);
        return bridge.executeJs(command);
    }


    private WebLifecycle createLifecycle() {
        return new WebLifecycle() {
            @Override
            public void onResume() {
                WebDispatchHandler.this.onResume();
            }

            @Override
            public void onPause() {
                WebDispatchHandler.this.onPause();
            }

            @Override
            public void onStop() {
                WebDispatchHandler.this.onStop();
            }

            @Override
            public void onDestroy() {
                WebDispatchHandler.this.onDestroy();
            }

            @Override
            public boolean onBackPressed() {
                // Returning true tells the activity the press was consumed, and it then skips its
                // own back handling.
                return WebDispatchHandler.this.shouldBackHandle();
            }
        };
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    /**
     * Default false, so the activity handles back itself.
     */
    protected boolean shouldBackHandle() {
        return false;
    }


    protected DispatchCallback resultWithCode(DispatchCallback callback, int resultCode) {
        Map<String, Object> result = new HashMap<>();
        result.put("resultCode", resultCode);
        return replySuccess(callback, result);
    }

    protected DispatchCallback resultWithExtras(DispatchCallback callback, int resultCode, Map<String, Object> extras) {
        Map<String, Object> result = new HashMap<>();
        result.put("resultCode", resultCode);
        // The extras are added after resultCode, so an extras entry named "resultCode" replaces
        // the code.
        result.putAll(extras);

        return replySuccess(callback, result);
    }

    protected DispatchCallback failureResult(DispatchCallback callback, String msg) {
        return invokeCallback(callback, WebResult.failure(msg));
    }

    protected DispatchCallback result(DispatchCallback callback) {
        return resultWithCode(callback, CODE_OK);
    }

    protected DispatchCallback resultWithExtras(DispatchCallback callback, Map<String, Object> extras) {
        return resultWithExtras(callback, CODE_OK, extras);
    }

    /**
     * Answers a call whose params are missing or wrong.
     */
    protected DispatchCallback resultWithError(DispatchCallback callback) {
        return resultWithCode(callback, CODE_FAILED);
    }
}
