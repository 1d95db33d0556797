package com.torvalor.common.base.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 描述业务接口的返回结构
 */
public interface ApiResponse<D, E> {

    /**
     * @return 返回状态码
     */
    int getCode();

    /**
     * 返回错误信息
     */
    @NonNull
    String getErrorMsg();

    /**
     * 返回错误的详细信息
     */
    @NonNull
    E getError();

    /**
     * @return 返回业务数据
     */
    @Nullable
    D getData();

    /**
     * @return 业务是否成功
     */
    boolean isSuccess();
}
