/*
 * ViewPager whose swiping can be turned off: setEnableSlide sets a flag that both touch handlers
 * check before passing events to ViewPager.
 */
package com.torvalor.module.home.tab.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SlideViewPager extends ViewPager {

    private boolean slideEnabled = true;

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideViewPager(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here and in onInterceptTouchEvent lets child views still get touches
        // while the pager itself never scrolls by drag.
        if (!slideEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slideEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setEnableSlide(boolean enableSlide) {
        // The flag is read on each touch event, so a change applies from the next event.
        slideEnabled = enableSlide;
    }
}
