package com.torvalor.module.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical group of rows with a thin line above the group and one between rows; the lines
 * between rows start lineLeftMargin pixels from the left.
 */
public class PreferenceGroup extends LinearLayout {

    private final Paint linePaint = new Paint();
    private final int lineHeight;
    private int lineLeftMargin;
    private int topLineVisibility = VISIBLE;

    public PreferenceGroup(Context context) {
        this(context, null);
    }

    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        linePaint.setColor(Color.parseColor("#EEEEEE"));
        lineHeight = Math.max(1, (int) getResources().getDisplayMetrics().density / 2);
        lineLeftMargin = (int) (15 * getResources().getDisplayMetrics().density);
    }

    public void setLineLeftMargin(int lineLeftMargin) {
        this.lineLeftMargin = lineLeftMargin;
        invalidate();
    }

    public void setVisibilityTopLine(int visibility) {
        this.topLineVisibility = visibility;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (topLineVisibility == VISIBLE) {
            canvas.drawRect(0, 0, getWidth(), lineHeight, linePaint);
        }
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (!first) {
                canvas.drawRect(lineLeftMargin, child.getTop(), getWidth(), child.getTop() + lineHeight, linePaint);
            }
            first = false;
        }
    }
}
