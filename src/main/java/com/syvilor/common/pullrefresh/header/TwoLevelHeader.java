package com.syvilor.common.pullrefresh.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.syvilor.common.pullrefresh.api.RefreshHeader;
import com.syvilor.common.pullrefresh.api.RefreshKernel;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.constant.RefreshState;
import com.syvilor.common.pullrefresh.constant.SpinnerStyle;
import com.syvilor.common.pullrefresh.listener.OnTwoLevelListener;

/**
 * Wraps the refresh header among its children and adds a second line below the refresh line: a
 * pull released past it goes to the OnTwoLevelListener instead of refreshing. It is as tall as the
 * wrapped header; other children (a second-floor image) may draw beyond that.
 */
public class TwoLevelHeader extends FrameLayout implements RefreshHeader {

    private boolean twoLevelEnabled = true;
    private OnTwoLevelListener twoLevelListener;

    public TwoLevelHeader(Context context) {
        super(context);
    }

    public TwoLevelHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTwoLevelEnabled(boolean enabled) {
        this.twoLevelEnabled = enabled;
    }

    public void setOnTwoLevelListener(OnTwoLevelListener listener) {
        this.twoLevelListener = listener;
    }

    /**
     * Whether a pull past the second line counts as a two-level pull.
     */
    public boolean isTwoLevelEnabled() {
        return twoLevelEnabled;
    }

    /**
     * Asked by the layout when a two-level pull is released; true when the listener takes it.
     */
    public boolean openTwoLevel(RefreshLayout layout) {
        return twoLevelEnabled && twoLevelListener != null && twoLevelListener.onTwoLevel(layout);
    }

    private RefreshHeader inner() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) {
                return (RefreshHeader) getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        RefreshHeader inner = inner();
        if (inner != null) {
            setMeasuredDimension(getMeasuredWidth(), inner.getView().getMeasuredHeight());
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        RefreshHeader inner = inner();
        if (inner != null) {
            inner.setPrimaryColors(colors);
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        RefreshHeader inner = inner();
        if (inner != null) {
            inner.onInitialized(kernel, height, maxDragHeight);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        RefreshHeader inner = inner();
        if (inner != null) {
            inner.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        RefreshHeader inner = inner();
        if (inner != null) {
            inner.onStateChanged(refreshLayout, oldState, newState);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        RefreshHeader inner = inner();
        if (inner != null) {
            inner.onReleased(layout, height, maxDragHeight);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        RefreshHeader inner = inner();
        if (inner != null) {
            inner.onStartAnimator(layout, height, maxDragHeight);
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        RefreshHeader inner = inner();
        return inner != null ? inner.onFinish(layout, success) : 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }
}
