package com.torvalor.common.base.web;

/**
 * WebContainer生命周期组件封装类
 */
public interface WebLifecycle {
    /**
     * Lifecycle hooks for a web container, plus onBackPressed, which returns true when it consumed
     * the back press.
     */
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();

    boolean onBackPressed();
}
