/*
 * Shows and hides an empty-data placeholder over a given container. showEmpty creates one
 * DataEmptyView on its first call, adds it centred to the container and reuses it afterwards. It
 * also paints the container white unless transparentBg is set, and hideEmpty hides the placeholder
 * and clears that background. The interface is written with its full name because DataEmptyView in
 * this package means the view class.
 */
package com.torvalor.module.base.page.empty;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;


/**
 * 空数据辅助类
 */
public class EmptyPageHelper implements com.renvonia.common.base.page.DataEmptyView {

    private ViewGroup container;

    /**
     * Created lazily by showEmpty and kept for reuse; it stays null until the first showEmpty
     * call.
     */
    private DataEmptyView emptyView;

    // 是否需要设置透明背景
    private boolean transparentBg = false;

    public EmptyPageHelper(@NonNull ViewGroup container){
        this.container=container;
    }

    public EmptyPageHelper(@NonNull ViewGroup container, boolean transparentBg){
        this.container=container;
        this.transparentBg = transparentBg;
    }

    @Override
    public void showEmpty() {
        if (emptyView == null) {
            emptyView = new DataEmptyView(container.getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            container.addView(emptyView, layoutParams);
        }
        // Raises the placeholder above siblings added after it, so it is drawn on top.
        emptyView.bringToFront();
        emptyView.setVisibility(View.VISIBLE);
        // The fixed description is set again on every show.
        emptyView.setEmptyDesc("暂时没有数据");

        // 非透明背景
        if (!transparentBg) {
            container.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void hideEmpty() {
        // Runs whether or not showEmpty was ever called, so the container always ends up
        // transparent.
        container.setBackgroundColor(Color.TRANSPARENT);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }
}
