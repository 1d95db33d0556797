package com.syvilor.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A button drawn as a rounded, filled shape. The fill is the default colour, lighter when
 * disabled.
 */
public class ShapeButton extends AppCompatTextView {
    private final GradientDrawable shape = new GradientDrawable();
    private int defaultColor = Color.TRANSPARENT;
    private final float[] radii = new float[8];

    public ShapeButton(Context context) {
        this(context, null);
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setClickable(true);
        if (getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            defaultColor = ((android.graphics.drawable.ColorDrawable) getBackground()).getColor();
        }
        updateShape();
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
        updateShape();
    }

    public void setBottomLeftRadius(int radius) {
        radii[6] = radius;
        radii[7] = radius;
        updateShape();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (shape != null) {
            updateShape();
        }
    }

    private void updateShape() {
        shape.setCornerRadii(radii);
        shape.setColor(isEnabled() ? defaultColor : (defaultColor & 0x00FFFFFF) | 0x66000000);
        setBackground(shape);
    }
}
