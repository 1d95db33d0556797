/*
 * Extends WebView to sort every scroll change into reaching the bottom, reaching the top, or in
 * between, and hands the raw scroll values to one listener.
 */
package com.torvalor.module.home.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView {

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ScrollStateListener {
        void onReachBottom(int l, int t, int oldl, int oldt);

        void onReachTop(int l, int t, int oldl, int oldt);

        void onScrolling(int l, int t, int oldl, int oldt);
    }

    /**
     * Must be set before the view scrolls, because onScrollChanged calls it unconditionally.
     */
    public ScrollStateListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The bottom is reached when the scaled content height is within 1px of view height plus
        // scrollY; e.g. content 2000 at scale 1.5 is 3000px, so an 800px view reaches it at
        // scrollY 2200. The bottom is tested before the top.
        if (Math.abs((getContentHeight() * getScale()) - (getHeight() + getScrollY())) < 1) {
            scrollListener.onReachBottom(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            scrollListener.onReachTop(l, t, oldl, oldt);
        } else {
            scrollListener.onScrolling(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(ScrollStateListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
