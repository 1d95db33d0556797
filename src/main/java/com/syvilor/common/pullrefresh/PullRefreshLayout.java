package com.syvilor.common.pullrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.syvilor.common.pullrefresh.api.DefaultRefreshHeaderCreator;
import com.syvilor.common.pullrefresh.api.RefreshHeader;
import com.syvilor.common.pullrefresh.api.RefreshKernel;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.constant.RefreshState;
import com.syvilor.common.pullrefresh.header.TwoLevelHeader;
import com.syvilor.common.pullrefresh.listener.OnPullRefreshListener;
import com.syvilor.common.pullrefresh.listener.OnRefreshListener;
import com.syvilor.common.pullrefresh.listener.OnRefreshLoadMoreListener;
import com.syvilor.common.pullrefresh.util.DensityUtil;

/**
 * A layout around one content view with a refresh header above it. Pulling the content down past
 * the header's height and letting go refreshes; pulling up at the end of the content loads more
 * (at once with auto load more, else when let go past the footer line). The header is a child
 * implementing RefreshHeader, or else the one the default creator makes.
 */
public class PullRefreshLayout extends ViewGroup implements RefreshLayout {

    /** The content moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;
    /** A pull goes at most this many header heights down. */
    private static final float MAX_DRAG_RATE = 2.5f;
    /** The two-level line of a TwoLevelHeader, in header heights. */
    private static final float TWO_LEVEL_RATE = 1.9f;
    private static final int ANIMATION_DURATION = 250;

    private static DefaultRefreshHeaderCreator defaultHeaderCreator;

    private RefreshHeader header;
    private int headerHeight;
    private final int footerHeight;
    private final int touchSlop;
    /** Offset of the content: above 0 pulled down, below 0 pulled up. */
    private int spinner;
    private RefreshState state = RefreshState.None;
    private boolean loading;
    private boolean noMoreData;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean enableAutoLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnRefreshLoadMoreListener loadMoreListener;
    private OnPullRefreshListener pullListener;

    private float downY;
    /** 1 while the content is dragged down, -1 while dragged up, 0 otherwise. */
    private int dragDirection;
    private ValueAnimator animator;
    private int headerBackgroundColor;
    private final Paint paint = new Paint();

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public void requestRemeasureHeightFor(RefreshHeader header) {
            requestLayout();
        }

        @Override
        public void requestDrawBackgroundFor(RefreshHeader header, int backgroundColor) {
            headerBackgroundColor = backgroundColor;
            invalidate();
        }
    };

    private final Runnable backToRest = new Runnable() {
        @Override
        public void run() {
            setState(RefreshState.None);
        }
    };

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerHeight = DensityUtil.dp2px(60);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        defaultHeaderCreator = creator;
    }

    public void setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        this.enableAutoLoadMore = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.refreshListener = listener;
        this.loadMoreListener = listener;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.refreshListener = listener;
        this.pullListener = listener;
    }

    public ViewGroup getLayout() {
        return this;
    }

    /**
     * Opens the header and refreshes as if pulled, when refresh is enabled and nothing runs.
     */
    public void autoRefresh() {
        if (enableRefresh && state == RefreshState.None && header() != null) {
            startRefresh(true);
        }
    }

    /**
     * Opens the header in its refreshing state without calling the refresh listener.
     */
    public void showRefreshing() {
        if (state == RefreshState.None && header() != null) {
            startRefresh(false);
        }
    }

    public void finishRefresh() {
        finishRefresh(true);
    }

    /**
     * The header shows its finish for as long as its onFinish asks, then goes back.
     */
    public void finishRefresh(boolean success) {
        if (state != RefreshState.Refreshing && state != RefreshState.RefreshReleased) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, backToRest);
            }
        }, header.onFinish(this, success));
    }

    public void finishLoadMore(boolean success) {
        finishLoadMore(0, success, false);
    }

    @Override
    public void finishLoadMore(int delayed, boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                PullRefreshLayout.this.noMoreData = noMoreData;
            }
        }, delayed);
    }

    /**
     * Ends whichever of refresh and load more is running.
     */
    public void finishLoad(boolean success) {
        finishRefresh(success);
        finishLoadMore(success);
    }

    private RefreshHeader header() {
        if (header == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof RefreshHeader) {
                    header = (RefreshHeader) getChildAt(i);
                    return header;
                }
            }
            if (defaultHeaderCreator != null) {
                header = defaultHeaderCreator.createRefreshHeader(getContext(), this);
                addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        return header;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null || child != header.getView()) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        header();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        header();
        View content = content();
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width += content.getMeasuredWidth();
            height += content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        if (header != null) {
            View view = header.getView();
            view.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (view.getMeasuredHeight() != headerHeight) {
                headerHeight = view.getMeasuredHeight();
                header.onInitialized(kernel, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = content();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) {
            View view = header.getView();
            view.layout(left, top - headerHeight, left + view.getMeasuredWidth(), top);
            // A refresh started before the header was measured, or a remeasured header, opens
            // to the header's height.
            if ((state == RefreshState.Refreshing || state == RefreshState.RefreshReleased)
                    && animator == null && spinner != headerHeight) {
                moveSpinner(headerHeight, false);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (headerBackgroundColor != 0 && spinner > 0) {
            paint.setColor(headerBackgroundColor);
            canvas.drawRect(0, getPaddingTop(), getWidth(), getPaddingTop() + spinner, paint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = content();
        if (content == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                dragDirection = 0;
                // The whole gesture comes here even when the content takes no touches.
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                float x = e.getX() - content.getLeft();
                float y = e.getY() - content.getTop();
                if (dragDirection == 0) {
                    if (dy > touchSlop && enableRefresh && state == RefreshState.None && header() != null
                            && !canScroll(content, x, y, -1)) {
                        startDrag(e, 1);
                    } else if (dy < -touchSlop && canLoadMore() && !canScroll(content, x, y, 1)) {
                        if (enableAutoLoadMore) {
                            startLoadMore();
                        } else {
                            startDrag(e, -1);
                        }
                    }
                }
                if (dragDirection != 0) {
                    float pull = (e.getY() - downY) * DRAG_RATE;
                    if (dragDirection > 0) {
                        moveSpinner((int) Math.max(0, Math.min(pull, headerHeight * MAX_DRAG_RATE)), true);
                        if (twoLevelEnabled() && spinner >= headerHeight * TWO_LEVEL_RATE) {
                            setState(RefreshState.ReleaseToTwoLevel);
                        } else if (spinner >= headerHeight) {
                            setState(RefreshState.ReleaseToRefresh);
                        } else {
                            setState(RefreshState.PullDownToRefresh);
                        }
                    } else {
                        moveSpinner((int) Math.min(0, Math.max(pull, -footerHeight * MAX_DRAG_RATE)), true);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    release();
                    dragDirection = 0;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void startDrag(MotionEvent e, int direction) {
        dragDirection = direction;
        downY = e.getY();
        // The content's own gesture ends here; the layout moves it from now on.
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void release() {
        if (dragDirection < 0) {
            if (-spinner >= footerHeight && canLoadMore()) {
                startLoadMore();
            }
            animateSpinner(0, null);
        } else if (state == RefreshState.ReleaseToTwoLevel && ((TwoLevelHeader) header).openTwoLevel(this)) {
            animateSpinner(0, backToRest);
        } else if (state == RefreshState.ReleaseToRefresh || state == RefreshState.ReleaseToTwoLevel) {
            startRefresh(true);
        } else {
            animateSpinner(0, backToRest);
        }
    }

    private boolean twoLevelEnabled() {
        return header instanceof TwoLevelHeader && ((TwoLevelHeader) header).isTwoLevelEnabled();
    }

    private boolean canLoadMore() {
        return enableLoadMore && loadMoreListener != null && !loading && !noMoreData && state == RefreshState.None;
    }

    private void startLoadMore() {
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    private void startRefresh(final boolean notify) {
        final int maxDragHeight = (int) (headerHeight * MAX_DRAG_RATE);
        setState(RefreshState.RefreshReleased);
        header.onReleased(this, headerHeight, maxDragHeight);
        animateSpinner(headerHeight, new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.Refreshing);
                header.onStartAnimator(PullRefreshLayout.this, headerHeight, maxDragHeight);
                if (notify && refreshListener != null) {
                    refreshListener.onRefresh(PullRefreshLayout.this);
                }
            }
        });
    }

    private void setState(RefreshState newState) {
        if (state != newState) {
            RefreshState oldState = state;
            state = newState;
            if (header != null) {
                header.onStateChanged(this, oldState, newState);
            }
        }
    }

    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null && offset >= 0) {
            header.getView().setTranslationY(offset);
            float percent = headerHeight == 0 ? 0 : offset * 1f / headerHeight;
            int maxDragHeight = (int) (headerHeight * MAX_DRAG_RATE);
            header.onMoving(isDragging, percent, offset, headerHeight, maxDragHeight);
            if (pullListener != null) {
                pullListener.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
            }
        }
        invalidate();
    }

    private void animateSpinner(int to, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        final ValueAnimator current = ValueAnimator.ofInt(spinner, to);
        animator = current;
        current.setDuration(ANIMATION_DURATION);
        current.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        current.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == current) {
                    animator = null;
                }
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        current.start();
    }

    /**
     * Whether the view under (x, y), in the view's own coordinates, or one of its children there
     * can still scroll in the direction (-1 up, 1 down).
     */
    private static boolean canScroll(View view, float x, float y, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth()
                        && cy < child.getHeight() && canScroll(child, cx, cy, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
