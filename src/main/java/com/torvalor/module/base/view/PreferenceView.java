package com.torvalor.module.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvalor.module.base.R;

/**
 * One settings row: an optional icon on the left, the title, an info text, a value text on the
 * right, then room for extra views and an arrow. The title can come from the layout (pv_title).
 * The setters return the row, so calls chain.
 */
public class PreferenceView extends LinearLayout {

    private ImageView leftIcon;
    private TextView titleView;
    private TextView infoTextView;
    private TextView valueView;
    private LinearLayout rightContainer;
    private ImageView arrowView;

    public PreferenceView(Context context) {
        this(context, null);
    }

    public PreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(15);
        setPadding(padding, 0, padding, 0);

        leftIcon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(dp(22), dp(22));
        iconParams.rightMargin = dp(10);
        addView(leftIcon, iconParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        infoTextView = new TextView(context);
        infoTextView.setTextColor(Color.parseColor("#999999"));
        infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams infoParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        infoParams.leftMargin = dp(8);
        addView(infoTextView, infoParams);

        valueView = new TextView(context);
        valueView.setTextColor(Color.parseColor("#999999"));
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightContainer = new LinearLayout(context);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.ic_preference_arrow);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = dp(6);
        addView(arrowView, arrowParams);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PreferenceView);
            titleView.setText(ta.getText(R.styleable.PreferenceView_pv_title));
            ta.recycle();
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public PreferenceView getDefinition() {
        return this;
    }

    public PreferenceView setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    /**
     * The size is in pixels.
     */
    public PreferenceView setTitleSize(float size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public PreferenceView setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public PreferenceView showArrow(boolean show) {
        return setArrowVisibility(show ? VISIBLE : GONE);
    }

    public PreferenceView setArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
        return this;
    }

    public PreferenceView addRightView(View view) {
        rightContainer.addView(view);
        return this;
    }

    /**
     * Lays the row out again after a chain of setters.
     */
    public void apply() {
        requestLayout();
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getInfoTextView() {
        return infoTextView;
    }

    public TextView getValueView() {
        return valueView;
    }
}
