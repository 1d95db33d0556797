package com.torvalor.module.home.tab.toy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Tab page body whose later children float above the page content.
 */
public class FloatViewLayout extends FrameLayout {

    public FloatViewLayout(Context context) {
        super(context);
    }

    public FloatViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
