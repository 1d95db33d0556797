/*
 * Builds the shared OkHttpClient and a CallHandler, then passes both to HttpManager.init. The
 * interceptor from ServiceLocator is added only when a provider is registered and it returns a
 * non-null interceptor. The WebCookieJar singleton is attached, so calls made with this client use
 * that one cookie store.
 */
package com.torvalor.common.base.http.config;

import android.content.Context;

import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.http.interceptor.provider.InterceptorProvider;
import com.syvilor.common.http.CallHandler;
import com.syvilor.common.http.request.Request;
import com.torvalor.common.base.http.HttpManager;
import com.torvalor.common.base.http.WebCookieJar;

import okhttp3.OkHttpClient;

public class HttpInitializer {

    private Context context;

    public HttpInitializer(Context context) {
        this.context = context;
    }

    public void init(){
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        InterceptorProvider httpInterceptor = ServiceLocator.getService(InterceptorProvider.class);
        if (httpInterceptor != null && httpInterceptor.getInterceptor() != null) {
            builder.addInterceptor(httpInterceptor.getInterceptor());
        }

        builder.cookieJar(WebCookieJar.getInstance());

        // Connect, read and write timeouts are each 60 * 1000L, which is 60000. The request
        // listener's onRequest body is empty.
        CallHandler callHandler = new CallHandler()
                .connectTimeout(60 * 1000L)
                .readTimeout(60 * 1000L)
                .writeTimeout(60 * 1000L)
                .requestListener(new CallHandler.RequestListener() {
                    @Override
                    public void onRequest(Request request) {

                    }
                });
        HttpManager.init(builder.build(), callHandler);

    }



}
