/*
 * Holds the single static HttpClient that HttpRequests sends through. init builds it from an
 * OkHttpClient and a CallHandler, wiring in JsonConverter for parsing, HttpCacheStore for caching
 * and a logger that forwards to Logger. init must run before getClient or cancel, which otherwise
 * throw a RuntimeException. The getInstance object keeps no request state of its own and only
 * offers attach and cancel over the static client.
 */
package com.torvalor.common.base.http;

import android.support.annotation.NonNull;

import com.syvilor.common.http.CallHandler;
import com.syvilor.common.http.HttpClient;
import com.syvilor.common.http.config.OkHttpConfig;
import com.syvilor.common.http.log.HttpLogConfig;
import com.syvilor.common.http.log.HttpLogger;
import com.syvilor.common.util.Logger;
import com.torvalor.module.base.app.AppHolder;

import okhttp3.OkHttpClient;

public class HttpManager {

    private static HttpClient client;
    private static HttpManager instance;

    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * A web page hosted by the container shares the app's session: the token cookie goes to its
     * WebView before it loads.
     */
    public void attach(Object container) {
        WebCookieJar.getInstance().syncToWebView(AppHolder.application);
    }

    /**
     * Cancels the calls registered under tag on the static client, so it throws if init has not
     * run.
     */
    public void cancel(Object tag) {
        getClient().cancel(tag);
    }

    public static void init(@NonNull OkHttpClient okHttpClient, @NonNull CallHandler callHandler) {
        // Calling init again replaces the client, and requests made afterwards use the new one.
        client = new HttpClient.Builder()
                .setConfig(new OkHttpConfig(okHttpClient))
                .setConverter(new JsonConverter())
                .setExecutor(new HttpCacheStore())
                .setHandler(callHandler)
                .build();

        HttpLogConfig.init(false, new HttpLogger() {
            @Override
            public void debug(String tag, String template, Object... args) {
                // The tag argument is dropped; Logger receives only the template and its
                // arguments.
                Logger.debugFormat(template, args);
            }

            @Override
            public void error(String tag, String template, Object... args) {
                Logger.errorFormat(template, args);
            }
        });
    }

    public static HttpClient getClient() {
        if (client != null) {
            return client;
        }
        throw new RuntimeException("Http not initialized.");
    }
}
