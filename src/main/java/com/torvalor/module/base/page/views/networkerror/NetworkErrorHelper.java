/*
 * Shows a full-size network-error view inside a container and hides it again. Whether a listener
 * was supplied decides the view's look: without one it shows a hint to go back and no button; with
 * one it shows a retry button that hides the view and calls the listener. The view is built once
 * and reused, and rebuilt when the container no longer holds any NetworkErrorView.
 */
package com.torvalor.module.base.page.views.networkerror;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.OnRetryClickListener;

/**
 * 网络错误辅助类
 */
public class NetworkErrorHelper implements RetryView {

    private NetworkErrorView errorView;

    /**
     * Set only through the constructor; it stays fixed for this helper and chooses between the two
     * looks above.
     */
    private OnRetryClickListener listener;

    private ViewGroup container;

    public NetworkErrorHelper(@NonNull ViewGroup containerView) {
        this.container = containerView;
    }

    public NetworkErrorHelper(@NonNull ViewGroup containerView, OnRetryClickListener listener) {
        this.container = containerView;
        this.listener = listener;
    }

    /**
     * 显示网络错误
     */
    @Override
    public void showNetworkError() {
        // Rebuilds the view when none exists yet, or when the container holds no NetworkErrorView
        // at all, for example after its children were removed.
        if (errorView == null || !containsErrorView()) {
            errorView = new NetworkErrorView(container.getContext());
            // Match-parent params make the white error view cover the whole container, and addView
            // below keeps these params.
            errorView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            if (listener == null) {
                errorView.setDescText("网络加载失败，请返回后重试~");
                errorView.setActionVisible(false);
                errorView.setOnClickListener(null);
            } else {
                errorView.setDescText("网络加载失败，请重试");
                errorView.setActionBtnText("重新加载");
                errorView.setActionVisible(true);
                errorView.setOnActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view hides itself before calling the listener, so a later failure
                        // has to call showNetworkError again to bring it back.
                        errorView.setVisibility(View.GONE);
                        listener.onRetryClick(errorView);
                    }
                });
            }

            container.addView(errorView);
        }

        errorView.bringToFront();
        errorView.setVisibility(View.VISIBLE);

        // Makes a hidden container visible too, since otherwise the error view would not appear.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNetworkError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    private boolean containsErrorView() {
        // Matches any NetworkErrorView child, not only the instance held in errorView.
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view instanceof NetworkErrorView) {
                return true;
            }
        }
        return false;
    }
}
