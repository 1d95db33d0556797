/*
 * Central HTTP entry point that holds a config, executor, converter and handler supplied through
 * its Builder. Building a client registers it on the config through setClient, so the config must
 * be set before build. Each of get, post, put and delete creates a fresh request bound to that
 * config, with the URL already applied. Cancellation is delegated to the config by tag.
 */
package com.syvilor.common.http;

import android.support.annotation.NonNull;

import com.syvilor.common.http.request.DeleteRequest;
import com.syvilor.common.http.request.GetRequest;
import com.syvilor.common.http.request.PostRequest;
import com.syvilor.common.http.request.PutRequest;
import com.syvilor.common.http.request.Request;

public class HttpClient {

    private HttpConfig config;
    private CallExecutor executor;
    private ResponseConverter converter;
    private CallHandler handler;

    private HttpClient(Builder builder) {
        this.config = builder.config;
        this.converter = builder.converter;
        this.executor = builder.executor;
        this.handler = builder.handler;
        // A Builder without a config makes this line throw a NullPointerException; the other three
        // collaborators are stored unchecked and may be null.
        this.config.setClient(this);
    }

    public HttpConfig getConfig() {
        return this.config;
    }

    public CallExecutor getExecutor() {
        return this.executor;
    }

    public ResponseConverter getConverter() {
        return this.converter;
    }

    public CallHandler getHandler() {
        return handler;
    }

    /**
     * Each call builds a new request object, so requests don't share state beyond the config.
     */
    public GetRequest get(String url) {
        return new GetRequest(getConfig()).url(url);
    }

    public PostRequest post(String url) {
        return new PostRequest(getConfig()).url(url);
    }

    public PutRequest put(String url) {
        return new PutRequest(getConfig()).url(url);
    }

    public DeleteRequest delete(String url) {
        return new DeleteRequest(getConfig()).url(url);
    }

    /**
     * 取消请求
     */
    public void cancel(@NonNull Request request) {
        // Cancels by the request's tag, so the effect is whatever config.cancel does for that tag.
        cancel(request.getTag());
    }

    /**
     * 取消请求
     */
    public void cancel(@NonNull Object tag) {
        config.cancel(tag);
    }

    public static class Builder {
        private HttpConfig config;
        private CallExecutor executor;
        private ResponseConverter converter;
        private CallHandler handler;

        public Builder setConfig(HttpConfig config) {
            this.config = config;
            return this;
        }

        public Builder setExecutor(CallExecutor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setConverter(ResponseConverter converter) {
            this.converter = converter;
            return this;
        }

        public Builder setHandler(CallHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * Each build makes a new client and calls setClient on the same config object again.
         */
        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
