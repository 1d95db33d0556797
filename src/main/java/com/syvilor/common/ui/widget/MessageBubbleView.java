package com.syvilor.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A red bubble with a count; hidden at 0, "99+" above 99.
 */
public class MessageBubbleView extends AppCompatTextView {
    public MessageBubbleView(Context context) {
        this(context, null);
    }

    public MessageBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.RED);
        bubble.setCornerRadius(1000);
        setBackground(bubble);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setNumber(int number) {
        if (number <= 0) {
            setVisibility(GONE);
            return;
        }
        setText(number > 99 ? "99+" : String.valueOf(number));
        setVisibility(VISIBLE);
    }
}
