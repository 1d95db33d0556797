package com.torvalor.common.base.web;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvilor.common.web.webcontainer.fragment.LfWebViewFragment;
import com.torvalor.common.base.web.biz.activity.BizWebViewActivity;
import com.torvalor.common.base.web.biz.fragment.BizWebViewFragment;

import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.glide.impl.GlideImageLoader;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.global.StartupTask;
import com.torvalor.module.mine.agreement.AgreementService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * A web page as the app opens it (BizWebViewActivity with its BizWebViewFragment), and the page's
 * side of the JS bridge: calls as its script makes them, the JS the app runs in it.
 */
public class WebPage {

    public final ActivityController<BizWebViewActivity> controller;
    public final BizWebViewActivity activity;
    public final BizWebViewFragment fragment;

    public WebPage(Intent intent) {
        controller = Robolectric.buildActivity(BizWebViewActivity.class, intent).setup();
        activity = controller.get();
        fragment = (BizWebViewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(intent.getStringExtra("url"));
    }

    /** A service whose methods answer from the map by name (false, 0 or null when absent). */
    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> type, final Map<String, Object> answers) {
        T service = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            answers.put(method.getName() + "#calls", ((int) answers.getOrDefault(method.getName() + "#calls", 0)) + 1);
            Object answer = answers.get(method.getName());
            if (answer == null && method.getReturnType() == boolean.class) {
                return false;
            }
            return answer == null && method.getReturnType() == int.class ? 0 : answer;
        });
        ServiceLocator.register(type, service);
        return service;
    }

    /** The app as its start leaves it, with the account's signed-in state; returns the account's answers. */
    public static Map<String, Object> setUp(boolean signedIn) {
        AppHolder.application = RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().setLoader(new GlideImageLoader(AppHolder.application));
        Map<String, Object> account = new HashMap<>();
        account.put("hasValidSession", signedIn);
        account.put("isLoggedIn", signedIn);
        account.put("getToken", signedIn ? "token-1" : null);
        service(AccountService.class, account);
        service(AgreementService.class, new HashMap<String, Object>());
        service(StartupTask.class, new HashMap<String, Object>());
        return account;
    }

    public static WebPage open(String url) {
        return new WebPage(BizWebViewActivity.getIntent(RuntimeEnvironment.getApplication(), url));
    }

    public ShadowWebView web() {
        return shadowOf((android.webkit.WebView) fragment.getWebView().getView());
    }

    /** The page's script calls the bridge: postMessage(module, method, params, callback). */
    public JsBridge bridge() {
        return (JsBridge) web().getJavascriptInterface(LfWebViewFragment.JS_INTERFACE_NAME);
    }

    public String lastJs() {
        return web().getLastEvaluatedJavascript();
    }

    /** Calls module/method with the params JSON and returns what reached the page's callback. */
    public JSONObject call(String module, String method, String params) {
        bridge().postMessage(module, method, params, "cb");
        return lastResult();
    }

    /** The last result that reached the page's callback. */
    public JSONObject lastResult() {
        String js = lastJs();
        if (js == null || !js.startsWith("cb(")) {
            return null;
        }
        return JSON.parseObject(js.substring(3, js.length() - 1));
    }

    /** The data of a successful call's result. */
    public JSONObject data(String module, String method, String params) {
        return call(module, method, params).getJSONObject("data");
    }
}
