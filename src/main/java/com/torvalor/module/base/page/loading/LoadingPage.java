/*
 * Gives a page two ways to show loading: a modal dialog through LoadingDialog, or an in-page
 * overlay frame added to the container. The frame is found again by its fixed id, so repeated
 * calls reuse it. The status argument picks the look: 1 gives an animated refresh icon on a white
 * frame, and any other value gives the plain LoadingView with the given text. The last refresh
 * animation started is kept in a field and is stopped only by hideLoadingView.
 */
package com.torvalor.module.base.page.loading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.KeyboardUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.torvalor.module.base.R;

/**
 * <pre>
 * 加载页:status=0:覆盖加载
 *       status=1:刷新加载
 * </pre>
 */
public class LoadingPage implements com.renvonia.common.base.page.LoadingView {

    /**
     * Holds the animation from the most recent status-1 view, dialog or inline; each new status-1
     * view overwrites it.
     */
    private AnimationDrawable animation;

    private FragmentActivity activity;

    private ViewGroup container;

    public LoadingPage(@Nullable FragmentActivity activity,@NonNull ViewGroup container) {
        this.activity = activity;
        this.container=container;
    }

    /**
     * Uses the application context when an activity was given, and otherwise the container's
     * context.
     */
    private Context getContext() {
        if (activity != null) {
            return activity.getApplicationContext();
        }
        //使用container的上下文
        return container.getContext();
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(0, "加载中...");
    }

    @Override
    public void showLoadingDialog(int status, String text) {
        showLoadingDialog(status, text, -1);
    }

    @Override
    public void showLoadingDialog(int status, String text, int duration) {
        FragmentActivity host = activity;
        // A dialog needs an activity window, so the container's context is used when no activity
        // was passed; if neither is a FragmentActivity, nothing is shown.
        if (host == null && container.getContext() instanceof FragmentActivity) {
            host = (FragmentActivity) container.getContext();
        }
        if (host == null) {
            return;
        }
        LoadingView loadingView = createLoadingView(status, text, duration);
        LoadingDialog.show(host, loadingView);
        // The soft keyboard is hidden after the dialog appears.
        KeyboardUtils.hideSoftInput(host);
    }

    @Override
    public void hideLoadingDialog() {
        LoadingDialog.dismiss();
    }

    @Override
    public void showLoadingView() {
        showLoadingView(0, null);
    }

    @Override
    public void showRefreshLoadingView() {
        showLoadingView(1, null);
    }

    @Override
    public void showLoadingView(int status, String text) {
        // findViewById also matches the container itself and its descendants, so an overlay from
        // an earlier call is reused rather than added again.
        FrameLayout loadingFrame = container.findViewById(R.id.loading_view_id);
        if (loadingFrame == null) {
            loadingFrame = new FrameLayout(getContext());
            loadingFrame.setId(R.id.loading_view_id);
            // Being clickable, the frame consumes touches so the content beneath cannot be tapped
            // while loading shows.
            loadingFrame.setClickable(true);
            container.addView(loadingFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Replaces whatever indicator the previous call put inside.
        loadingFrame.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        loadingFrame.addView(createLoadingView(status, text, -1), params);
        // The white background is never reset, so a later status-0 call on the same frame still
        // shows white.
        if (status == 1) {
            loadingFrame.setBackgroundColor(Color.WHITE);
        }
        // Moves the overlay above any children added after it.
        loadingFrame.bringToFront();
        loadingFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        FrameLayout loadingFrame = container.findViewById(R.id.loading_view_id);
        if (loadingFrame != null) {
            loadingFrame.setVisibility(View.GONE);
        }
        if (animation != null) {
            // Stops the refresh animation even when it belongs to a dialog view rather than this
            // overlay.
            animation.stop();
        }
    }

    private LoadingView createLoadingView(int status, String text, int duration) {
        LoadingView loadingView = new LoadingView(getContext());
        if (status == 1) {
            // Status 1 strips the card background and shrinks the icon to 29dp square to use the
            // pull-refresh look.
            UICompatUtils.setBackground(loadingView.loadingLayout, null);
            loadingView.loadingIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(29.0F), DensityUtils.dp2px(29.0F)));
            ImageLoader.load(loadingView.loadingIcon, "", -1);
            loadingView.loadingIcon.setBackgroundResource(R.drawable.anim_pull_refresh);
            // The drawable set by setBackgroundResource is cast to AnimationDrawable, so
            // anim_pull_refresh must be an animation list.
            animation = (AnimationDrawable) loadingView.loadingIcon.getBackground();
            animation.start();

            if (StringUtils.isEmpty(text)) {
                text = "加载中...";
            }
            loadingView.loadingText.setVisibility(View.VISIBLE);
            loadingView.loadingText.setText(text);
        } else {
            // Other statuses set the text as given, so the null from showLoadingView replaces the
            // default label.
            loadingView.setText(text);
        }
        return loadingView;
    }
}
