/*
 * Fetches JSON documents over HTTP GET and hands the parsed result to a ResultCallback on the UI
 * thread. The numeric overloads turn major, minor and optional filters into a URL through DmsUrls,
 * then fall through to the URL overload, which enqueues an OkHttp call on one shared client.
 * Network failures, unsuccessful responses and empty URLs all deliver null, so callers must treat
 * null as no data.
 */
package com.torvalor.module.base.net;

import android.support.annotation.NonNull;

import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.http.interceptor.provider.InterceptorProvider;
import com.syvilor.common.util.Logger;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtils;
import com.syvilor.common.util.thread.ThreadUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DmsClient {

    private OkHttpClient httpClient;

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built client to
     * other threads.
     */
    private static volatile DmsClient instance;

    private DmsClient() {
        // Like the app's HttpInitializer, DMS requests pass the registered interceptor (the backend
        // address setting).
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        InterceptorProvider provider = ServiceLocator.getService(InterceptorProvider.class);
        if (provider != null && provider.getInterceptor() != null) {
            builder.addInterceptor(provider.getInterceptor());
        }
        httpClient = builder.build();
    }

    public static DmsClient getInstance() {
        if (instance == null) {
            synchronized (DmsClient.class) {
                if (instance == null) {
                    instance = new DmsClient();
                }
            }
        }
        return instance;
    }

    public <T> void request(@NonNull int major, @NonNull int minor, @NonNull final ResultCallback<T> callback) {
        request(major, minor, null, callback);
    }

    public <T> void request(@NonNull int major, @NonNull int minor, Map<String, String> filterParams,
                            @NonNull final ResultCallback<T> callback) {
        String apiUrl = DmsUrls.buildUrl(major, minor, filterParams);
        request(apiUrl, callback);
    }

    public <T> void request(@NonNull String apiUrl, @NonNull final ResultCallback<T> callback) {
        // A null callback drops the request silently, and nothing is sent.
        if (callback == null) {
            return;
        }
        if (StringUtils.isEmpty(apiUrl)) {
            // An empty URL answers null at once on the calling thread, not through deliver.
            callback.onResult(null);
            return;
        }
        Logger.debug("DMS- request url:" + apiUrl);
        Request request = new Request.Builder()
                .get().url(apiUrl)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error("DMS- request failure:" + e.getMessage());
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                T result = null;
                // string() reads the whole body and closes it. The else branch closes the body of
                // a failed response, and result stays null both then and when the response is
                // missing.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    String str = response.body().string();
                    Logger.debug("DMS- result：" + str);
                    result = JsonUtils.fromJson(str, getType(callback));
                } else if (response != null && response.body() != null) {
                    response.body().close();
                }
                deliver(callback, result);
            }
        });
    }

    /**
     * OkHttp invokes onFailure and onResponse on its own threads; posting to the UI thread lets
     * callbacks touch views.
     */
    private <T> void deliver(final ResultCallback<T> callback, final T result) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    // 取回调实现接口上声明的泛型参数类型
    private Type getType(Object subscriber) {
        // Works only when the callback's class lists a parameterized interface first, such as an
        // anonymous ResultCallback<Foo>; Foo then drives the JSON parsing.
        return ((ParameterizedType) subscriber.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
    }
}
