package com.syvilor.common.http.callback;

import android.support.annotation.NonNull;

import com.syvilor.common.http.Response;
import com.syvilor.common.http.request.Request;
import com.syvilor.common.http.exception.HttpException;

/**
 * This interface is package-private, so outside code implements it through AbstractCallback or
 * SimpleCallback.
 */
interface Callback<T> {

    /**
     * 网络请求开始执行
     */
    void onStart();

    /**
     * 文件上传/下载进度更新
     *
     * @param currentSize 当前已经上传或者下载的大小
     * @param totalSize 整个文件的大小
     */
    void onProgress(long currentSize, long totalSize);

    /**
     * 网络请求失败
     * @param e 异常信息
     */
    void onFailure(@NonNull Request request, @NonNull HttpException e);

    /**
     * 网络请求成功
     *
     * @param response 请求得到的结果
     */
    void onSuccess(@NonNull Request request, @NonNull Response<T> response);

    /**
     * 网络请求结束
     */
    void onFinish(boolean isFromCache);

    /**
     * 获取缓存数据回调
     */
    void onCacheSuccess(@NonNull Request request, @NonNull Response<T> response);
}
