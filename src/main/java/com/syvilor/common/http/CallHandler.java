package com.syvilor.common.http;

import com.syvilor.common.http.request.Request;

/**
 * 请求的超时设置（毫秒）与请求监听
 */
public class CallHandler {

    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    private RequestListener requestListener;

    public CallHandler connectTimeout(long millis) {
        this.connectTimeout = millis;
        return this;
    }

    public CallHandler readTimeout(long millis) {
        this.readTimeout = millis;
        return this;
    }

    public CallHandler writeTimeout(long millis) {
        this.writeTimeout = millis;
        return this;
    }

    public CallHandler requestListener(RequestListener listener) {
        this.requestListener = listener;
        return this;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public RequestListener getRequestListener() {
        return requestListener;
    }

    public interface RequestListener {
        void onRequest(Request request);
    }
}
