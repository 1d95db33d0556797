package com.syvilor.common.pullrefresh.api;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

import com.syvilor.common.pullrefresh.constant.RefreshState;
import com.syvilor.common.pullrefresh.constant.SpinnerStyle;

/**
 * The header shown above the content while it is pulled down and while it refreshes.
 */
public interface RefreshHeader {

    @NonNull
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    /**
     * Called once the layout has measured the header; height is the pull needed to refresh.
     */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * Called on every change of the pull offset; percent is offset / height.
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /**
     * Called when the finger is lifted past the refresh line.
     */
    void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight);

    /**
     * Called when the header has settled at its height and the refresh starts.
     */
    void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight);

    /**
     * Called when the refresh ends; returns how long (ms) the header stays before it goes back.
     */
    int onFinish(@NonNull RefreshLayout layout, boolean success);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percent, int offset, int height);
}
