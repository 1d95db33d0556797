package com.syvilor.common.web.dispatch.bean;

/**
 * One call from the page: module and method name the handler, params is its JSON argument.
 */
public class CallRequest {

    private String module;
    private String method;
    private String params;
    private String callbackId;

    public static CallRequest of(String module, String method, String params) {
        CallRequest request = new CallRequest();
        request.module = module;
        request.method = method;
        request.params = params;
        return request;
    }

    public String getModule() {
        return module;
    }

    public String getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }

    public String getCallbackId() {
        return callbackId;
    }
}
