package com.syvilor.common.web.dispatch.bean;

/**
 * What a handler sends back to the page: code 0 with data on success, otherwise an error code and
 * message.
 */
public class WebResult {

    public int code;
    public String msg;
    public Object data;

    public static WebResult success(Object data) {
        WebResult result = new WebResult();
        result.data = data;
        return result;
    }

    public static WebResult failure(int code) {
        WebResult result = new WebResult();
        result.code = code;
        return result;
    }

    public static WebResult failure(String msg) {
        WebResult result = failure(1);
        result.msg = msg;
        return result;
    }
}
