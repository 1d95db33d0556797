package com.syvilor.common.http;

import com.syvilor.common.http.callback.AbstractCallback;
import com.syvilor.common.http.request.Request;

/**
 * 请求的执行方式：请求经由它发出，按 tag 取消
 */
public abstract class HttpConfig {

    private HttpClient client;

    void setClient(HttpClient client) {
        this.client = client;
    }

    public HttpClient getClient() {
        return client;
    }

    public abstract <T> void execute(Request request, AbstractCallback<T> callback);

    public abstract void cancel(Object tag);
}
