package com.syvilor.common.http;

import com.syvilor.common.http.exception.HttpException;

/**
 * 请求结果：解析后的数据、原始文本，失败时的异常
 */
public class Response<T> {

    public T body;
    public String rawBody;
    public HttpException exception;

    public Response(T body, String rawBody, HttpException exception) {
        this.body = body;
        this.rawBody = rawBody;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
