package com.syvilor.common.http.exception;

/**
 * 请求异常，错误码 -1 为网络不可用，其余为 HTTP 状态码或解析错误
 */
public class HttpException extends Exception {

    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_PARSE = -2;

    private int errorCode;

    public HttpException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
