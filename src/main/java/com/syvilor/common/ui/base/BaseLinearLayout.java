package com.syvilor.common.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout built from its own layout: inflated, then views found, then laid out.
 */
public abstract class BaseLinearLayout extends LinearLayout {
    public BaseLinearLayout(Context context) {
        this(context, null);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(getRootLayoutId(), this, true);
        initViews(root);
        setupLayout(root);
    }

    public abstract int getRootLayoutId();

    public abstract void initViews(View rootView);

    public abstract void setupLayout(View rootView);
}
