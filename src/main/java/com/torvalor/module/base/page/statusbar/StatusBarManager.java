/*
 * Implements StatusBar by passing settings to a SystemBarHelper bound to an activity or a dialog
 * fragment. Below API 21 both constructors return early and leave the helper null, so every setter
 * does nothing but return this, and both height getters return 0. The constructors set the default
 * look: dim alpha 0.2, translucent padding, the color_05 background at alpha 0, and bar alpha 1.
 * The setters build up settings on the helper, and applyNow pushes them to the window on the main
 * thread.
 */
package com.torvalor.module.base.page.statusbar;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.renvonia.common.base.page.StatusBar;
import com.syvilor.common.toolbar.bar.SystemBarCallback;
import com.syvilor.common.toolbar.bar.SystemBarHelper;
import com.syvilor.common.util.thread.ThreadUtils;
import com.torvalor.module.base.R;

public class StatusBarManager implements StatusBar {

    /**
     * Used only to resolve color resources in setViewColorRes.
     */
    private Activity activity;
    private SystemBarHelper toolbarHelper;

    private static final int MIN_LOLLIPOP_SDK = 21;

    public StatusBarManager(Activity activity) {
        // Returning early leaves toolbarHelper null, which turns every later call into a no-op.
        if (Build.VERSION.SDK_INT < MIN_LOLLIPOP_SDK) return;
        this.activity = activity;
        this.toolbarHelper = SystemBarHelper.with(activity);
        // The defaults are applied in the same order in both constructors.
        setDimAlpha(true, 0.2f);
        setStatusBarPadding(true);
        setBackgroundColorRes(R.color.color_05);
        setDarkMode(true);
    }

    public StatusBarManager(DialogFragment dialog) {
        if (Build.VERSION.SDK_INT < MIN_LOLLIPOP_SDK) return;
        this.activity = dialog.getActivity();
        this.toolbarHelper = SystemBarHelper.with(dialog);
        setDimAlpha(true, 0.2f);
        setStatusBarPadding(true);
        setBackgroundColorRes(R.color.color_05);
        setDarkMode(true);
    }

    @Override
    public StatusBar reset() {
        if (toolbarHelper != null) {
            toolbarHelper.reset();
        }
        return this;
    }

    @Override
    public StatusBar setColorRes(@ColorRes int colorRes) {
        if (toolbarHelper != null) {
            // Setting an explicit color also turns off the helper's automatic dark mode.
            toolbarHelper.statusBarColor(colorRes).setAutoDarkMode(false);
        }
        return this;
    }

    @Override
    public StatusBar setDarkText() {
        if (toolbarHelper != null) {
            toolbarHelper.statusBarDarkFont();
        }
        return this;
    }

    @Override
    public StatusBar setViewColorRes(View view, @ColorRes int colorRes) {
        if (toolbarHelper != null) {
            // The color resource is resolved to an int through the stored activity before it
            // reaches the helper.
            toolbarHelper.setViewColor(view, ContextCompat.getColor(activity, colorRes));
        }
        return this;
    }

    @Override
    public StatusBar setLightMode(boolean lightMode) {

        if (toolbarHelper != null) {
            if (lightMode) {
                toolbarHelper.enableLightMode();
            } else {
                toolbarHelper.disableLightMode();
            }
        }
        return this;
    }

    @Override
    public void setViewBackgroundColor(@NonNull Activity activity, int id, @ColorInt int color) {
        View view = activity.findViewById(id);
        if (view == null) return;
        view.setBackgroundColor(color);
    }

    @Override
    public StatusBar setBackgroundColorRes(@ColorRes int colorRes) {
        // A background color is the given color with alpha 0.
        setColorAlpha(colorRes, 0.f);
        return this;
    }

    @Override
    public StatusBar setColorAlpha(@ColorRes int colorRes, float f) {
        if (toolbarHelper != null) {
            toolbarHelper.colorWithAlpha(colorRes, f);
        }
        return this;
    }

    @Override
    public StatusBar setStatusBarPadding(boolean b) {
        // The padding switch is the translucent setting with a fixed value of 18.
        setTranslucent(b, 18);
        return this;
    }

    @Override
    public StatusBar setTranslucent(boolean b, int f) {
        if (toolbarHelper != null) {
            toolbarHelper.translucent(b, f);
        }
        return this;
    }

    @Override
    public StatusBar setCallback(SystemBarCallback callback) {
        if (toolbarHelper != null) {
            toolbarHelper.setCallback(callback);
        }
        return this;
    }

    @Override
    public StatusBar setFullScreen(boolean b) {
        // Full screen means dim alpha 1 with the same switch.
        return setDimAlpha(b, 1);
    }

    @Override
    public StatusBar setDimAlpha(boolean b, float f) {
        if (toolbarHelper != null) {
            toolbarHelper.dimAlpha(b, f);
        }
        return this;
    }

    @Override
    public StatusBar setDarkMode(boolean b) {
        // Dark mode is bar alpha 1 with the given switch.
        setBarAlpha(b, 1);
        return this;
    }

    @Override
    public StatusBar setBarAlpha(boolean b, float f) {
        if (toolbarHelper != null) {
            toolbarHelper.barAlpha(b, f);
        }
        return this;
    }

    @Override
    public StatusBar applyNow() {
        if (toolbarHelper != null) {
            // the bar settings must be applied on the UI thread
            if (!ThreadUtils.isMainThread()) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toolbarHelper.apply();
                    }
                });
            } else {
                toolbarHelper.apply();
            }
        }
        return this;
    }

    @Override
    public int getStatusBarHeight(Activity act) {
        // Matches the constructors: below API 21 no bar heights are reported.
        if (Build.VERSION.SDK_INT < MIN_LOLLIPOP_SDK) return 0;
        return SystemBarHelper.getStatusBarHeight(act);
    }

    @Override
    public int getNavigationBarHeight(Activity act) {
        if (Build.VERSION.SDK_INT < MIN_LOLLIPOP_SDK) return 0;
        return SystemBarHelper.getNavigationBarHeight(act);
    }
}
