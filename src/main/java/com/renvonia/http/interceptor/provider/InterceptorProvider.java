package com.renvonia.http.interceptor.provider;

import okhttp3.Interceptor;

/**
 * An interceptor added to the app's OkHttp client.
 */
public interface InterceptorProvider {

    Interceptor getInterceptor();
}
