/*
 * Carries a business response: a string code, an error, a typed payload and a success flag, set
 * through setters and read through ApiResponse. On failure, callers never get a null error or an
 * empty error message. getError creates and caches an ApiError with a fallback message, and
 * getErrorMsg uses the same fallback when the message is empty.
 */
package com.torvalor.common.base.http.model;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.http.ApiResponse;

/**
 *
 * @param <T> data类型
 */
@Keep
public class BizResponse<T> implements ApiResponse<T, ApiError> {

    private String code;
    private ApiError error;
    private T data;
    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setError(ApiError error) {
        this.error = error;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public int getCode() {
        // The code arrives as a string. For example, "200" parses to 200, while null or "abc"
        // makes parseInt throw, and -1666 is returned.
        int ret = -1666;
        try {
            ret = Integer.parseInt(code);
        } catch (Exception ignore) {
        }
        return ret;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @NonNull
    @Override
    public String getErrorMsg() {
        if (isSuccess()) {
            return "";
        } else {
            return StringUtils.isEmpty(getError().message) ? "服务异常，请稍后再试"
                    : getError().message;
        }
    }

    @Nullable
    @Override
    public T getData() {
        return data;
    }

    @NonNull
    @Override
    public ApiError getError() {
        if (isSuccess()) {
            // On success a new, empty ApiError is returned on every call, and it is not cached.
            return new ApiError();
        }
        if (this.error == null) {
            this.error = new ApiError();
            this.error.message = "服务异常，请稍后再试";
        }
        return this.error;
    }

}
