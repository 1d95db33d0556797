/*
 * Base callback that records the Type of the response data, either resolved from the runtime
 * subclass's generic parameter through TypeUtils or copied from another callback.
 */
package com.syvilor.common.http.callback;

import com.syvilor.common.http.util.TypeUtils;

import java.lang.reflect.Type;

/**
 * 回调基类，保存响应数据的类型
 * @param <T>
 */
public abstract class AbstractCallback<T> implements Callback<T> {

    protected Type type;

    public Type getType() {
        return type;
    }

    /**
     * getClass() is the runtime subclass, so the type is resolved from how that subclass declares
     * T.
     */
    public AbstractCallback() {
        // 由当前类解析数据类型
        this.type = TypeUtils.getGenericType(getClass());
    }

    /**
     * 沿用已有回调的数据类型
     *
     * @param oldCallback
     */
    public AbstractCallback(AbstractCallback oldCallback) {
        // A null oldCallback throws a NullPointerException here.
        this.type = oldCallback.getType();
    }

    /**
     * 响应数据的拦截器
     * @param data 需要处理的数据
     */
    public abstract boolean accept(T data);
}
