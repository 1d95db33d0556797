/*
 * Shows a horizontally paging image carousel with a row of dot indicators along its bottom,
 * optional rounded corners and timed auto-advance. setBannerData gives image paths to an inner
 * adapter that reports Integer.MAX_VALUE items for two or more banners, so the list starts at
 * bannerCount * 1000 and every position is folded back with position % bannerCount.
 * currentPosition is the shared page state: the auto-play runnable advances it, the scroll
 * listener resets it from what is on screen, clicks read it, and updateIndicators redraws the dots
 * from it. setPlaying starts or stops the handler loop, and touch, attach, detach and
 * window-visibility events call it.
 */
package com.torvalor.module.home.tab.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.glide.ImageOptions;
import com.syvilor.common.util.Logger;
import com.torvalor.module.home.R;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerLayout extends FrameLayout {
    // Indicator
    private LinearLayout indicatorContainer;
    /**
     * 设置指示器选中图片
     */
    private Drawable selectedIndicator;
    /**
     * Fill color of the built-in selected dot, used when no selected drawable is given; the
     * bl_selectedIndicatorColor attribute overrides it.
     */
    private int selectedIndicatorColor = Color.WHITE;
    /**
     * Field initializers run before the constructor body calls initAttributes, so the built-in dot
     * drawables there already see these 8dp sizes.
     */
    private int selectedIndicatorWidth = dpToPx(8);
    private int selectedIndicatorHeight = dpToPx(8);
    /**
     * 设置指示器未选中图片
     */
    private Drawable unselectedIndicator;
    /**
     * Default for the unselected dot color, used only when bl_unSelectedIndicatorColor is absent.
     */
    private int unselectedIndicatorColor = Integer.MAX_VALUE;
    private int unselectedIndicatorHeight = dpToPx(8);
    private int unselectedIndicatorWidth = dpToPx(8);
    /**
     * Fixed dot width and height from bl_indicatorSize, 0 by default; createIndicators ignores any
     * value under 4dp and leaves dots at wrap_content.
     */
    private int indicatorSize;
    // 间隔
    private int indicatorSpace;
    // Rounds
    private float[] cornerRadii = new float[8];
    /**
     * Used only on API levels up to O_MR1 to mask the drawn children to the rounded path.
     */
    private Paint paint;
    /**
     * Rounded rectangle built in onSizeChanged; dispatchDraw limits the children to it.
     */
    private Path clipPath;
    // Size
    private int aspectHeight = 2;
    /**
     * onMeasure computes height as width * aspectWidth / aspectHeight, so aspectHeight must not be
     * 0.
     */
    private int aspectWidth = 1;
    // Banner
    private int interval;
    /**
     * While false, setPlaying neither starts nor stops the loop.
     */
    private boolean autoPlaying;
    /**
     * Adapter position of the current page, not a banner index; the banner index is
     * currentPosition % bannerCount.
     */
    private int currentPosition;
    /**
     * Starts at 1 and is only ever set from a non-empty list, so the modulo operations below never
     * divide by zero.
     */
    private int bannerCount = 1;
    /**
     * Runs the auto-play runnable; stopping calls removeCallbacksAndMessages(null), which clears
     * everything posted to it.
     */
    private Handler handler = new Handler();
    // 列表
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * A new instance replaces it on every data change.
     */
    private BannerAdapter adapter;
    /**
     * True only after setBannerData has set up two or more banners; setPlaying does nothing while
     * it is false.
     */
    private boolean ready;
    /**
     * Whether the runnable is currently scheduled; it keeps setPlaying(true) from posting a second
     * loop.
     */
    private boolean playing;
    /**
     * Touch-down point used on later moves to decide whether the gesture is mostly horizontal.
     */
    private int downX;
    private int downY;
    /**
     * Own copy of the last applied list, compared by isDataChanged to skip identical updates.
     */
    private List<String> banners = new ArrayList<>();
    // 滚动
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick moves one adapter position forward, smooth-scrolls there and redraws the
            // dots.
            if (ready) {
                currentPosition++;
                recyclerView.smoothScrollToPosition(currentPosition);
                updateIndicators();
            }
            // Reposts itself even when not ready, so the loop runs until setPlaying removes every
            // callback.
            handler.postDelayed(this, interval);
        }
    };
    // 回调
    private OnBannerItemClickListener bannerItemClickListener;
    /**
     * Gets page selections and fractional offsets while banner 0 slides in or out.
     */
    private OnItemOffsetListener firstItemOffsetListener;

    /**
     * 指示器点击事件
     */
    public interface OnBannerItemClickListener {
        /**
         * Receives the banner index, 0 to bannerCount - 1, not the adapter position.
         */
        void onItemClick(int position);
    }

    /**
     * Banner的滑动事件监听
     */
    public interface OnItemOffsetListener {
        /**
         * Fraction of the width that banner 0 has moved; the scroll listener shows how it is
         * measured.
         */
        void onScrolled(float offset);

        /**
         * Banner index, not adapter position, of the newly selected page.
         */
        void onPageSelected(int position);
    }

    public HomeBannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // DST_IN keeps already-drawn pixels only where this paint covers them, so painting the
        // rounded path masks the children to its shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        clipPath = new Path();
        initAttributes(context, attrs);
    }

    /**
     * 初始化View
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HomeBannerLayout);
        // Defaults: 4000 ms between pages, with auto-play on.
        interval = ta.getInt(R.styleable.HomeBannerLayout_bl_interval, 4000);
        autoPlaying = ta.getBoolean(R.styleable.HomeBannerLayout_bl_autoPlaying, true);
        selectedIndicatorColor = ta.getColor(R.styleable.HomeBannerLayout_bl_selectedIndicatorColor, selectedIndicatorColor);
        unselectedIndicatorColor = ta.getColor(R.styleable.HomeBannerLayout_bl_unSelectedIndicatorColor, unselectedIndicatorColor);
        Drawable indicatorSelectedSrc = ta.getDrawable(R.styleable.HomeBannerLayout_bl_indicatorSelectedSrc);
        Drawable indicatorUnselectedSrc = ta.getDrawable(R.styleable.HomeBannerLayout_bl_indicatorUnselectedSrc);
        // Without a selected drawable an 8dp oval in selectedIndicatorColor is built; a plain
        // color drawable becomes a 6dp round dot of that color; any other drawable is used as
        // given.
        if (indicatorSelectedSrc == null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(selectedIndicatorColor);
            gradientDrawable.setSize(selectedIndicatorWidth, selectedIndicatorHeight);
            gradientDrawable.setCornerRadius(selectedIndicatorHeight / 2);
            selectedIndicator = new LayerDrawable(new Drawable[]{gradientDrawable});
        } else if (indicatorSelectedSrc instanceof ColorDrawable) {
            selectedIndicator = createIndicatorDrawable(((ColorDrawable) indicatorSelectedSrc).getColor());
        } else {
            selectedIndicator = indicatorSelectedSrc;
        }
        // Same three cases for the unselected dot.
        if (indicatorUnselectedSrc == null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(unselectedIndicatorColor);
            gradientDrawable.setSize(unselectedIndicatorWidth, unselectedIndicatorHeight);
            gradientDrawable.setCornerRadius(unselectedIndicatorHeight / 2);
            unselectedIndicator = new LayerDrawable(new Drawable[]{gradientDrawable});
        } else if (indicatorUnselectedSrc instanceof ColorDrawable) {
            unselectedIndicator = createIndicatorDrawable(((ColorDrawable) indicatorUnselectedSrc).getColor());
        } else {
            unselectedIndicator = indicatorUnselectedSrc;
        }
        indicatorSize = ta.getDimensionPixelSize(R.styleable.HomeBannerLayout_bl_indicatorSize, 0);
        indicatorSpace = ta.getDimensionPixelSize(R.styleable.HomeBannerLayout_bl_indicatorSpace, dpToPx(4));
        int indicatorMarginLeft = ta.getDimensionPixelSize(R.styleable.HomeBannerLayout_bl_indicatorMarginLeft, dpToPx(0));
        int indicatorMarginRight = ta.getDimensionPixelSize(R.styleable.HomeBannerLayout_bl_indicatorMarginRight, dpToPx(0));
        // Gravity attribute: 0 maps to START, 2 to END, and any other value (default 1) to CENTER.
        int indicatorGravity = ta.getInt(R.styleable.HomeBannerLayout_bl_indicatorGravity, 1);
        int indicatorMarginBottom = ta.getDimensionPixelSize(R.styleable.HomeBannerLayout_bl_indicatorMarginBottom, dpToPx(11));
        if (indicatorGravity == 0) {
            indicatorGravity = Gravity.START;
        } else if (indicatorGravity == 2) {
            indicatorGravity = Gravity.END;
        } else {
            indicatorGravity = Gravity.CENTER;
        }
        // The TypedArray is recycled once every attribute has been read and must not be used after
        // this.
        ta.recycle();
        //init RecyclerView
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        indicatorContainer = new LinearLayout(context);
        // The snap helper makes each fling settle on exactly one full-width page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With fewer than two banners the adapter has a single item, so there is no paging
                // to track.
                if (bannerCount < 2) {
                    return;
                }
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Banner indexes of the two edge items, used below to detect banner 0 entering or
                // leaving.
                int first = firstVisiblePosition % bannerCount;
                int last = lastVisiblePosition % bannerCount;
                View firstView = layoutManager.findViewByPosition(firstVisiblePosition);
                float allWidth = getWidth();
                boolean offset = false;
                if (allWidth != 0 && firstView != null) {
                    float firstRight = firstView.getRight();
                    // showRatio is how much of the first visible item is still on screen: with
                    // width 1000, a right edge at 850 gives 0.85 and that item becomes current,
                    // while 150 gives 0.15 and the next item becomes current.
                    double showRatio = firstRight / allWidth;
                    if (showRatio > 0.8) {
                        offset = true;
                        // Only an actual page change fires onPageSelected and redraws the dots, so
                        // repeated scroll ticks do not repeat the callback.
                        if (currentPosition != firstVisiblePosition) {
                            currentPosition = firstVisiblePosition;
                            if (firstItemOffsetListener != null) {
                                firstItemOffsetListener.onPageSelected(currentPosition % bannerCount);
                            }
                            updateIndicators();
                        }
                    } else if (showRatio < 0.2) {
                        offset = true;
                        if (currentPosition != firstVisiblePosition + 1) {
                            currentPosition = firstVisiblePosition + 1;
                            if (firstItemOffsetListener != null) {
                                firstItemOffsetListener.onPageSelected(currentPosition % bannerCount);
                            }
                            updateIndicators();
                        }
                    }
                }
                // Past either 20% threshold the page is already decided, so no offset is reported.
                if (offset) {
                    return;
                }
                // When banner 0 is the left item, offset = (width - its right edge) / width grows
                // as it slides out left; e.g. width 1000 and right edge 700 give 0.3.
                if (first == 0) {
                    if (firstView != null && firstItemOffsetListener != null) {
                        float offsetX = getWidth() - firstView.getRight();
                        firstItemOffsetListener.onScrolled(offsetX / getWidth());
                    }
                } else if (last == 0) {
                    // When banner 0 enters from the right, offset is its left edge / width and
                    // falls toward 0 as it arrives; e.g. left edge 400 of 1000 gives 0.4.
                    View view = layoutManager.findViewByPosition(lastVisiblePosition);
                    if (view != null && firstItemOffsetListener != null) {
                        float firstLeft = view.getLeft();
                        firstItemOffsetListener.onScrolled(firstLeft / getWidth());
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Once scrolling leaves exactly one item on screen, that item becomes current if
                // onScrolled's thresholds did not already choose it.
                if (currentPosition != firstVisibleItemPosition && firstVisibleItemPosition == lastVisibleItemPosition) {
                    currentPosition = firstVisibleItemPosition;
                    updateIndicators();
                    if (firstItemOffsetListener != null) {
                        firstItemOffsetListener.onPageSelected(currentPosition % bannerCount);
                    }
                }
            }
        });
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setGravity(Gravity.CENTER);
        LayoutParams rlLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams ilLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The dot row sits at the bottom, placed horizontally by the gravity attribute, with the
        // margins from the attributes.
        ilLayoutParams.gravity = Gravity.BOTTOM | indicatorGravity;
        ilLayoutParams.setMargins(indicatorMarginLeft, 0, indicatorMarginRight, indicatorMarginBottom);
        // The list is added first, so the dot row is drawn above it.
        addView(recyclerView, rlLayoutParams);
        addView(indicatorContainer, ilLayoutParams);
    }

    /**
     * 创建指示器 drawable
     */
    private GradientDrawable createIndicatorDrawable(int color) {
        // A 6dp square with a 6dp corner radius draws as a circle of the given color.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(dpToPx(6), dpToPx(6));
        drawable.setCornerRadius(dpToPx(6));
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 设置轮播间隔时间
     */
    public void setIndicatorInterval(int interval) {
        // Takes effect at the runnable's next postDelayed, so a running loop changes pace after
        // its current tick.
        this.interval = interval;
    }

    /**
     * 设置 Playing
     */
    private synchronized void setPlaying(boolean playing) {
        // Starting or stopping happens only while autoPlaying and ready are true. Starting also
        // needs the loop not posted and more than two adapter items, which holds whenever ready,
        // since two or more banners make the count Integer.MAX_VALUE.
        if (autoPlaying && ready) {
            if (!this.playing && playing && adapter != null && adapter.getItemCount() > 2) {
                handler.postDelayed(autoPlayRunnable, interval);
                this.playing = true;
            } else if (this.playing && !playing) {
                handler.removeCallbacksAndMessages(null);
                this.playing = false;
            }
        }
    }

    /**
     * 设置 autoPlaying
     */
    public void setAutoPlaying(boolean autoPlaying) {
        // Does not start or stop the loop itself; it takes effect at the next setPlaying call.
        this.autoPlaying = autoPlaying;
    }

    /**
     * 判断是否正在播放
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * 设置 banner 图片路径
     */
    public void setBannerData(@NonNull List<String> banners) {
        // An empty list hides the whole view and leaves the previous data and page in place.
        if (banners.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // The same paths in the same order skip rebinding, so repeated refreshes do not reset the
        // page.
        if (!isDataChanged(banners, this.banners)) {
            return;
        }
        // Auto-play is stopped and ready cleared before the adapter is replaced, so no tick
        // advances while the data is rebuilt.
        setPlaying(false);
        ready = false;
        setVisibility(VISIBLE);
        this.banners.clear();
        this.banners.addAll(banners);
        bannerCount = banners.size();
        adapter = new BannerAdapter();
        // The adapter holds the caller's list, while this.banners keeps its own copy for later
        // comparisons.
        adapter.setBanners(banners);
        recyclerView.setAdapter(adapter);
        if (bannerCount > 1) {
            indicatorContainer.setVisibility(VISIBLE);
            adapter.notifyDataSetChanged();
            // Starting at bannerCount * 1000 leaves room to swipe backwards; e.g. 3 banners start
            // at position 3000, which is banner 0.
            currentPosition = bannerCount * 1000;
            recyclerView.scrollToPosition(currentPosition);
            if (firstItemOffsetListener != null) {
                firstItemOffsetListener.onPageSelected(currentPosition % bannerCount);
            }
            // Dots are rebuilt for the new count, then ready is set so setPlaying(true) can start
            // the loop.
            createIndicators();
            ready = true;
            setPlaying(true);
        } else {
            // A single banner gets one item, no dots and no auto-play, since ready stays false.
            adapter.notifyDataSetChanged();
            indicatorContainer.setVisibility(GONE);
            currentPosition = 0;
        }
    }

    /**
     * 指示器点击事件
     */
    public void setOnBannerItemClickListener(OnBannerItemClickListener bannerItemClickListener) {
        this.bannerItemClickListener = bannerItemClickListener;
    }

    /**
     * Banner的滑动事件监听
     */
    public void setOnFistItemOffsetListener(OnItemOffsetListener firstItemOffsetListener) {
        this.firstItemOffsetListener = firstItemOffsetListener;
    }

    /**
     * banner size 修改
     */
    public void setAspectRatio(int aspectHeight, int aspectWidth) {
        // No relayout when the ratio is unchanged.
        if (this.aspectWidth == aspectWidth && this.aspectHeight == aspectHeight)
            return;
        this.aspectWidth = aspectWidth;
        this.aspectHeight = aspectHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height always follows width, whatever the height spec: width 1080 with the defaults
        // aspectWidth 1 and aspectHeight 2 gives 540, passed on as EXACTLY.
        int height = width * aspectWidth / aspectHeight;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // On touch-down the parent is asked not to intercept, and auto-play pauses while
                // the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                setPlaying(false);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                int disX = moveX - downX;
                int disY = moveY - downY;
                // A move counts as horizontal when |dx| * 2 > |dy|: dx 30, dy 50 keeps the gesture
                // (60 > 50), while dx 20, dy 50 releases it so a vertical parent can scroll.
                boolean disallowedIntercept = Math.abs(disX) * 2 > Math.abs(disY);
                getParent().requestDisallowInterceptTouchEvent(disallowedIntercept);
                if (disallowedIntercept) {
                    setPlaying(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling the touch resumes auto-play if setPlaying's conditions
                // hold.
                setPlaying(true);
                break;
        }
        // An IllegalArgumentException from child dispatch is caught, and the event is reported as
        // not handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException ignore) {
            ignore.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ignore) {
            Logger.error("HomeBannerLayout %s", "IllegalArgumentException 错误被活捉了！");
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ignore) {
            Logger.error("HomeBannerLayout %s", "IllegalArgumentException 错误被活捉了！");
            return false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching resumes auto-play, subject to setPlaying's conditions.
        setPlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the handler loop, so no ticks run while the view is off the window.
        setPlaying(false);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // A hidden window pauses auto-play and a visible one resumes it.
        switch (visibility) {
            case GONE:
            case INVISIBLE:
                setPlaying(false);
                break;
            case VISIBLE:
                setPlaying(true);
                break;
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The clip path is rebuilt on each size change from the padded bounds and the radii
        // currently in cornerRadii.
        RectF rectF = new RectF();
        rectF.left = getPaddingLeft();
        rectF.top = getPaddingTop();
        rectF.right = w - getPaddingRight();
        rectF.bottom = h - getPaddingBottom();
        clipPath.reset();
        clipPath.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // From API 28 (above O_MR1) the canvas clips to the path directly; on older versions the
        // children are drawn into an offscreen layer that the DST_IN paint then masks with the
        // path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            canvas.clipPath(clipPath);
            super.dispatchDraw(canvas);
        } else {
            canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.drawPath(clipPath, paint);
            canvas.restore();
        }
    }

    /**
     * 圆角设置
     */
    public void setCorner(float radius) {
        // All eight entries, an x and a y radius for each of the four corners, get the same value.
        for (int i = 0; i < cornerRadii.length; i++) {
            cornerRadii[i] = radius;
        }
        postInvalidate();
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // addRoundRect reads x/y pairs clockwise from the top-left corner, so each corner fills
        // two entries.
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topLeft;
        cornerRadii[2] = topRight;
        cornerRadii[3] = topRight;
        cornerRadii[4] = bottomRight;
        cornerRadii[5] = bottomRight;
        cornerRadii[6] = bottomLeft;
        cornerRadii[7] = bottomLeft;
    }

    /**
     * 创建指示器
     */
    private void createIndicators() {
        // Old dots are removed first so their count matches bannerCount; dot 0 starts selected,
        // matching the start position bannerCount * 1000.
        indicatorContainer.removeAllViews();
        for (int i = 0; i < bannerCount; i++) {
            AppCompatImageView view = new AppCompatImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.leftMargin = indicatorSpace;
            layoutParams.rightMargin = indicatorSpace;
            // Sizes under 4dp are ignored, and the dot keeps its own size with a 2dp minimum.
            if (indicatorSize >= dpToPx(4)) {
                layoutParams.width = indicatorSize;
                layoutParams.height = indicatorSize;
            } else {
                view.setMinimumWidth(dpToPx(2));
                view.setMinimumHeight(dpToPx(2));
            }
            view.setImageDrawable(i == 0 ? selectedIndicator : unselectedIndicator);
            indicatorContainer.addView(view, layoutParams);
        }
    }

    /**
     * updateIndicators
     */
    private synchronized void updateIndicators() {
        // Only the child at currentPosition % bannerCount gets the selected drawable; e.g.
        // position 3004 with 3 banners selects dot 1.
        if ((indicatorContainer != null) && (indicatorContainer.getChildCount() > 0)) {
            for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
                AppCompatImageView view = (AppCompatImageView) indicatorContainer.getChildAt(i);
                view.setImageDrawable(i == currentPosition % bannerCount ? selectedIndicator : unselectedIndicator);
            }
        }
    }

    /**
     * dp to px
     */
    private int dpToPx(int dp) {
        // Converts with the system display metrics rather than the view's own resources.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * 判断图片数据是否发生改变
     */
    private boolean isDataChanged(List<String> newDataList, List<String> lastDataList) {
        // No previous data always counts as a change; otherwise the lists differ on size or on any
        // element, compared with TextUtils.equals so two nulls count as equal.
        if (lastDataList == null || lastDataList.isEmpty()) {
            return true;
        }
        if (newDataList.size() != lastDataList.size()) {
            return true;
        }
        for (int i = 0; i < newDataList.size(); i++) {
            if (!TextUtils.equals(newDataList.get(i), lastDataList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Banner Adapter
     */
    private class BannerAdapter extends RecyclerView.Adapter {
        /**
         * Same list object that was passed to setBannerData.
         */
        List<String> banners;

        public void setBanners(List<String> banners) {
            this.banners = banners;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView view = new ImageView(getContext());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT
            );
            view.setLayoutParams(lp);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // A click reports the current page's banner index from currentPosition, not the
            // holder's own position.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerItemClickListener != null) {
                        bannerItemClickListener.onItemClick(currentPosition % bannerCount);
                    }
                }
            });
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (banners == null || banners.isEmpty()) {
                return;
            }
            // Adapter positions wrap onto the banner list; e.g. position 3004 with 3 banners loads
            // banner 1.
            String banner = banners.get(position % bannerCount);

            ImageView view = (ImageView) holder.itemView;
            ImageLoader.load(view, banner, ImageOptions.create().placeholder(R.drawable.ic_image_default));
        }

        @Override
        public int getItemCount() {
            // One item for a single banner; otherwise Integer.MAX_VALUE, so the list is
            // practically endless ahead of the start position.
            return bannerCount < 2 ? 1 : Integer.MAX_VALUE;
        }
    }

}
