package com.syvilor.common.toolbar.bar;

/**
 * Told when system bar settings have been applied to a window.
 */
public interface SystemBarCallback {
    void onSystemBarApplied(int statusBarHeight);
}
