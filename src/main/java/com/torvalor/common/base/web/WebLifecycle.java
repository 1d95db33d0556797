package com.torvalor.common.base.web;

/**
 * WebContainer生命周期组件封装类
 */
public interface WebLifecycle {
    /**
     * Lifecycle hooks for a web container, plus canGoBack for back handling.
     */
    void onCreate();
    void onResume();
    void onPause();
    void onDestroy();

    boolean canGoBack();
}
