/*
 * A loading indicator inflated from a layout, with a card, an animated icon and a label that
 * starts as the default loading text. Its three child views are public, so LoadingPage can restyle
 * them for the refresh look after construction.
 */
package com.torvalor.module.base.page.loading;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonia.common.base.image.ImageLoader;
import com.torvalor.module.base.R;

/**
 * 加载中
 */
public class LoadingView extends FrameLayout {

    /**
     * Exposed so callers can change the look after construction; these fields are set only once
     * initView has run.
     */
    public LinearLayout loadingLayout;

    public ImageView loadingIcon;

    public TextView loadingText;


    public LoadingView(@NonNull Context context) {
        super(context);
        initView(context);
    }


    public LoadingView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Attaches the inflated layout directly to this frame, so the finds below search its
        // children.
        LayoutInflater.from(context)
                .inflate(R.layout.loading_view, this, true);
        loadingLayout = findViewById(R.id.ll_loading);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        loadingText = (TextView) findViewById(R.id.txt_loading);

        applyLoadingStyle();
    }

    private void applyLoadingStyle() {
        // Loads the loading GIF through ImageLoader, passing the same resource as the fallback
        // image.
        ImageLoader.load(loadingIcon, Integer.valueOf(R.drawable.icon_loading_gif), R.drawable.icon_loading_gif);
        loadingText.setVisibility(VISIBLE);
        loadingText.setText("加载中...");
    }

    /**
     * Also forces the label visible, in case a caller hid it.
     */
    public void setText(String text) {
        loadingText.setText(text);
        loadingText.setVisibility(View.VISIBLE);
    }
}
