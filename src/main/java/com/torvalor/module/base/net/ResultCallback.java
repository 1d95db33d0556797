package com.torvalor.module.base.net;

import android.support.annotation.Nullable;

/**
 * @Description 处理结果
 */
public interface ResultCallback<T> {
    /**
     * 提供转换结果
     */
    void onResult(@Nullable T data);

}
