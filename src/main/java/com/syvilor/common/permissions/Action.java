package com.syvilor.common.permissions;

/**
 * Called with the outcome of a permission request.
 */
public interface Action<T> {
    void onAction(T data);
}
