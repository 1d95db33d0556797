package com.torvalor.module.home.tab.toy;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.view.View;

/**
 * The market float of a tab page, keyed by the upper-case tab key. Float views are the children of
 * the float layout tagged with a tab key; the one of the shown key is visible while showing. The
 * tree has no request that supplies market floats, so a page has none unless its layout holds one.
 */
public class FloatMarketManager {

    private final FloatViewLayout floatLayout;
    private String currentKey;

    public FloatMarketManager(Context context, LifecycleOwner owner, FloatViewLayout floatLayout) {
        this.floatLayout = floatLayout;
    }

    public void show(String key) {
        currentKey = key;
        setShowing(true);
    }

    public void setShowing(boolean showing) {
        for (int i = 0; i < floatLayout.getChildCount(); i++) {
            View child = floatLayout.getChildAt(i);
            if (child.getTag() instanceof String) {
                child.setVisibility(showing && child.getTag().equals(currentKey) ? View.VISIBLE : View.GONE);
            }
        }
    }
}
