package com.syvilor.common.http.request;

import com.syvilor.common.http.HttpConfig;

/**
 * 请求体按转换器序列化为 JSON 发送
 */
public class PostRequest extends Request<PostRequest> {

    public PostRequest(HttpConfig config) {
        super(config);
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    public PostRequest body(Object body) {
        return setBody(body);
    }
}
