package com.torvalor.common.base.http;

import java.util.Map;

/**
 * 业务请求：参数随会话信息一起以 POST 发送
 */
public class BizRequest extends HttpRequests {

    public <T> void post(String url, Map<String, Object> params, BizCallback<T> callback) {
        getWithParams(url, params, callback);
    }
}
