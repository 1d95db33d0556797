/*
 * Builds a pull-to-refresh header as its own view: a 70dp-high vertical column holding a
 * frame-animated image above a short title. The refresh kernel hands itself over in onInitialized,
 * and the header later asks it to redraw the background or remeasure height when colors, text or
 * sizes change. onStateChanged swaps the title among shared static strings, starts the frame
 * animation when pulling begins and stops it when the state returns to None. Setters return the
 * header so calls can be chained, and may be called before or after the kernel arrives.
 */
package com.torvalor.module.base.view.pullrefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvilor.common.pullrefresh.api.RefreshHeader;
import com.syvilor.common.pullrefresh.api.RefreshKernel;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.constant.RefreshState;
import com.syvilor.common.pullrefresh.constant.SpinnerStyle;
import com.syvilor.common.util.DensityUtils;
import com.torvalor.module.base.R;

public class GlobalRefreshHeader extends RelativeLayout implements RefreshHeader {
    protected TextView titleView;
    protected ImageView imageView;

    /**
     * Starts at 0 until a setter runs; onInitialized passes whatever value is held at that moment
     * to the kernel.
     */
    protected int primaryColor;
    /**
     * Returned unchanged from onFinish; 500 unless setFinishDuration changes it.
     */
    protected int finishDuration = 500;
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    /**
     * Null until onInitialized, so every setter that talks to the kernel checks it first and
     * otherwise only updates the view.
     */
    protected RefreshKernel refreshKernel;
    /**
     * Written only by setEnableLastTime, which also asks the kernel to remeasure once one is
     * attached.
     */
    protected boolean enableLastTime = true;

    /**
     * Background of imageView cast to a frame animation; setAnimationRes replaces it so later
     * start and stop calls act on the new drawable.
     */
    private AnimationDrawable animation;

    /**
     * Static, so a change is shared by every instance and shows up at each header's next matching
     * state change; pullDownText is also the first title shown.
     */
    public static String pullDownText = "下拉刷新";
    public static String releaseRefreshText = "释放刷新";
    public static String refreshingText = "更新中...";
    public static String releaseTwoLevelText = "释放有惊喜";

    public GlobalRefreshHeader(Context context) {
        super(context);
        initLayout(context, null);
    }

    public GlobalRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs);
    }

    public GlobalRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GlobalRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context, attrs);
    }

    /**
     * Builds the view tree in code: a 28dp image with a 10dp top margin, a 12sp grey title 5dp
     * below it, and the column given a fixed 70dp height, centered horizontally inside this
     * layout.
     */
    private void initLayout(Context context, AttributeSet attrs) {
        LinearLayout container = new LinearLayout(context);
        // Reuses a platform id so the container has a fixed id without a resource of its own.
        container.setId(android.R.id.widget_frame);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setOrientation(LinearLayout.VERTICAL);

        //动画图片
        LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(DensityUtils.dp2px(28), DensityUtils.dp2px(28));
        lpIv.setMargins(0, DensityUtils.dp2px(10), 0, 0);
        imageView = new ImageView(context);
        container.addView(imageView, lpIv);

        //标题
        LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTitle.setMargins(0, DensityUtils.dp2px(5), 0, 0);
        titleView = new TextView(context);
        titleView.setText(pullDownText);
        titleView.setTextColor(0xff666666);
        titleView.setTextSize(12);
        container.addView(titleView, lpTitle);

        //整体布局
        RelativeLayout.LayoutParams lpContainer = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(70));
        lpContainer.addRule(CENTER_HORIZONTAL);
        addView(container, lpContainer);

        // The cast on the next line needs this drawable to be a frame animation; any other
        // drawable type throws ClassCastException during construction.
        imageView.setBackgroundResource(R.drawable.anim_pull_refresh);
        animation = (AnimationDrawable) imageView.getBackground();

        // In the layout editor no refresh ever runs, so the preview shows the image and the
        // refreshing text directly.
        if (isInEditMode()) {
            imageView.setVisibility(VISIBLE);
            titleView.setText(refreshingText);
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        refreshKernel = kernel;
        refreshKernel.requestDrawBackgroundFor(this, primaryColor);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        //根据新状态更新提示语
        switch (newState) {
            case None:
                animation.stop();
                break;
            case PullDownToRefresh:
                imageView.setVisibility(VISIBLE);
                titleView.setText(pullDownText);
                animation.start();
                break;
            case ReleaseToRefresh:
                titleView.setText(releaseRefreshText);
                break;
            case Refreshing:
            case RefreshReleased:
                titleView.setText(refreshingText);
                break;
            case ReleaseToTwoLevel:
                titleView.setText(releaseTwoLevelText);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return finishDuration;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // With a single color the title takes a contrasting shade: 0xffffffff gives 0xff666666
        // grey text, and any other color, e.g. 0xff2196f3, gives white text. A bitmap background
        // is kept; only the title color changes then.
        if (colors.length > 0) {
            if (!(getBackground() instanceof BitmapDrawable)) {
                setPrimaryColor(colors[0]);
            }
            if (colors.length > 1) {
                setTitleColor(colors[1]);
            } else {
                setTitleColor(colors[0] == 0xffffffff ? 0xff666666 : 0xffffffff);
            }
        }
    }

    @NonNull
    @Override
    public View getView() {
        //真实的视图就是自己
        return this;
    }

    public GlobalRefreshHeader setSpinnerStyle(SpinnerStyle mSpinnerStyle) {
        this.spinnerStyle = mSpinnerStyle;
        return this;
    }

    /**
     * Paints this view right away; before the kernel exists the stored color reaches it later
     * through onInitialized.
     */
    public GlobalRefreshHeader setPrimaryColor(@ColorInt int primaryColor) {
        this.primaryColor = primaryColor;
        setBackgroundColor(primaryColor);
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgroundFor(this, this.primaryColor);
        }
        return this;
    }

    public GlobalRefreshHeader setTitleColor(@ColorInt int accentColor) {
        titleView.setTextColor(accentColor);
        return this;
    }

    /**
     * Resolves the color resource through ContextCompat and then follows setPrimaryColor,
     * including the kernel redraw.
     */
    public GlobalRefreshHeader setPrimaryColorRes(@ColorRes int resId) {
        return setPrimaryColor(android.support.v4.content.ContextCompat.getColor(getContext(), resId));
    }

    public GlobalRefreshHeader setTitleColorRes(@ColorRes int resId) {
        return setTitleColor(android.support.v4.content.ContextCompat.getColor(getContext(), resId));
    }

    public GlobalRefreshHeader setFinishDuration(int delay) {
        this.finishDuration = delay;
        return this;
    }

    /**
     * Asks for a remeasure even though the shown layout keeps a fixed 70dp container height.
     */
    public GlobalRefreshHeader setEnableLastTime(boolean enable) {
        this.enableLastTime = enable;
        if (refreshKernel != null) {
            refreshKernel.requestRemeasureHeightFor(this);
        }
        return this;
    }

    public GlobalRefreshHeader setTitleTextSize(float size) {
        titleView.setTextSize(size);
        if (refreshKernel != null) {
            refreshKernel.requestRemeasureHeightFor(this);
        }
        return this;
    }

    /**
     * Null or empty text leaves the title unchanged, yet a remeasure is still requested; the next
     * state change overwrites the text with a static string.
     */
    public GlobalRefreshHeader setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
        if (refreshKernel != null) {
            refreshKernel.requestRemeasureHeightFor(this);
        }
        return this;
    }

    public GlobalRefreshHeader setTitleTextSizeWithUnit(int unit, float size) {
        titleView.setTextSize(unit, size);
        if (refreshKernel != null) {
            refreshKernel.requestRemeasureHeightFor(this);
        }
        return this;
    }

    public GlobalRefreshHeader setTitleTextColor(@ColorInt int color) {
        titleView.setTextColor(color);
        return this;
    }

    /**
     * The resource must be an animation-list drawable, for the same cast reason as in initLayout.
     */
    public GlobalRefreshHeader setAnimationRes(@DrawableRes int animationRes) {
        imageView.setBackgroundResource(animationRes);
        animation = (AnimationDrawable) imageView.getBackground();
        return this;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }
}
