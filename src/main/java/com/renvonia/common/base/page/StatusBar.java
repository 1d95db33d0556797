package com.renvonia.common.base.page;

import android.app.Activity;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.view.View;

import com.syvilor.common.toolbar.bar.SystemBarCallback;

/**
 * A page's status bar settings; setters chain and take effect on apply.
 */
public interface StatusBar {
    StatusBar reset();

    StatusBar setColorRes(@ColorRes int colorRes);

    StatusBar setDarkText();

    StatusBar setViewColorRes(View view, @ColorRes int colorRes);

    StatusBar setLightMode(boolean lightMode);

    void setViewBackgroundColor(@NonNull Activity activity, int id, @ColorInt int color);

    StatusBar setBackgroundColorRes(@ColorRes int colorRes);

    StatusBar setColorAlpha(@ColorRes int colorRes, float f);

    StatusBar setStatusBarPadding(boolean b);

    StatusBar setTranslucent(boolean b, int f);

    StatusBar setCallback(SystemBarCallback callback);

    StatusBar setFullScreen(boolean b);

    StatusBar setDimAlpha(boolean b, float f);

    StatusBar setDarkMode(boolean b);

    StatusBar setBarAlpha(boolean b, float f);

    StatusBar applyNow();

    int getStatusBarHeight(Activity act);

    int getNavigationBarHeight(Activity act);

    default StatusBar apply() {
        return applyNow();
    }

    /**
     * The view stands in for the status bar: it takes the bar's height and the colour.
     */
    default StatusBar bindPaddingView(View view, @ColorRes int colorRes) {
        return setViewColorRes(view, colorRes);
    }

    default StatusBar setPaddingView(View view, @ColorRes int colorRes) {
        return setViewColorRes(view, colorRes);
    }

    default StatusBar setDarkMode(boolean b, float alpha) {
        return setBarAlpha(b, alpha);
    }

    default StatusBar darkMode() {
        return setDarkText();
    }

    default StatusBar fitsStatusBar(boolean b) {
        return setStatusBarPadding(b);
    }

    default int getHeight(Activity act) {
        return getStatusBarHeight(act);
    }
}
