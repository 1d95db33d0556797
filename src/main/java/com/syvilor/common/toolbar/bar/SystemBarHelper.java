package com.syvilor.common.toolbar.bar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Status bar settings for an activity's or a dialog's window: colour, dark or light icons,
 * drawing under the bar, and views that stand in for the bar. Setters chain; apply writes them
 * to the window.
 */
public class SystemBarHelper {
    private final Activity activity;
    private final DialogFragment dialog;

    @ColorInt
    private int statusColor;
    private boolean darkFont;
    private float darkAlpha;
    private boolean dimEnabled;
    private float dimAlpha;
    private boolean autoDarkMode;
    private boolean translucent;
    private int translucentFromSdk;
    private SystemBarCallback callback;
    private final Map<View, Integer> barViews = new LinkedHashMap<>();

    private SystemBarHelper(Activity activity, DialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
        reset();
    }

    public static SystemBarHelper with(Activity activity) {
        return new SystemBarHelper(activity, null);
    }

    public static SystemBarHelper with(DialogFragment dialog) {
        return new SystemBarHelper(dialog.getActivity(), dialog);
    }

    public SystemBarHelper reset() {
        statusColor = Color.BLACK;
        darkFont = false;
        darkAlpha = 0f;
        dimEnabled = false;
        dimAlpha = 0f;
        autoDarkMode = false;
        translucent = false;
        translucentFromSdk = 0;
        barViews.clear();
        return this;
    }

    public SystemBarHelper statusBarColor(@ColorRes int colorRes) {
        statusColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /**
     * Picks dark icons on light colours and light icons on dark ones.
     */
    public SystemBarHelper setAutoDarkMode(boolean auto) {
        autoDarkMode = auto;
        return this;
    }

    public SystemBarHelper statusBarDarkFont() {
        darkFont = true;
        return this;
    }

    public SystemBarHelper enableLightMode() {
        darkFont = true;
        return this;
    }

    public SystemBarHelper disableLightMode() {
        darkFont = false;
        return this;
    }

    /**
     * The view stands in for the status bar: it gets the bar's height and this colour.
     */
    public SystemBarHelper setViewColor(View view, @ColorInt int color) {
        if (view != null) {
            barViews.put(view, color);
        }
        return this;
    }

    /**
     * The bar colour, darkened towards black by alpha (0 keeps the colour).
     */
    public SystemBarHelper colorWithAlpha(@ColorRes int colorRes, float alpha) {
        statusColor = blend(ContextCompat.getColor(activity, colorRes), alpha);
        return this;
    }

    /**
     * Lets the page draw under the status bar, from the given SDK level up.
     */
    public SystemBarHelper translucent(boolean enable, int fromSdk) {
        translucent = enable;
        translucentFromSdk = fromSdk;
        return this;
    }

    /**
     * Where dark icons are not available, darkens the bar by alpha instead.
     */
    public SystemBarHelper dimAlpha(boolean enable, float alpha) {
        dimEnabled = enable;
        dimAlpha = alpha;
        return this;
    }

    /**
     * Dark icons on or off; alpha darkens the bar where dark icons are not available.
     */
    public SystemBarHelper barAlpha(boolean dark, float alpha) {
        darkFont = dark;
        darkAlpha = alpha;
        return this;
    }

    public SystemBarHelper setCallback(SystemBarCallback callback) {
        this.callback = callback;
        return this;
    }

    public void apply() {
        Window window = dialog != null && dialog.getDialog() != null ? dialog.getDialog().getWindow() : activity.getWindow();
        if (window == null) {
            return;
        }
        boolean dark = autoDarkMode ? isLight(statusColor) : darkFont;
        int color = statusColor;
        if (dark && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            color = blend(color, Math.max(darkAlpha, dimEnabled ? dimAlpha : 0f));
        }
        int flags = window.getDecorView().getSystemUiVisibility();
        flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (translucent && Build.VERSION.SDK_INT >= translucentFromSdk) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(translucent && Build.VERSION.SDK_INT >= translucentFromSdk ? Color.TRANSPARENT : color);

        int height = getStatusBarHeight(activity);
        for (Map.Entry<View, Integer> entry : barViews.entrySet()) {
            View view = entry.getKey();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.height = height;
                view.setLayoutParams(params);
            }
            view.setBackgroundColor(entry.getValue());
        }
        if (callback != null) {
            callback.onSystemBarApplied(height);
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        return dimen(activity, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return dimen(activity, "navigation_bar_height");
    }

    private static int dimen(Activity activity, String name) {
        Resources res = activity.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static int blend(@ColorInt int color, float alpha) {
        float keep = 1f - Math.max(0f, Math.min(1f, alpha));
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }

    private static boolean isLight(@ColorInt int color) {
        return 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color) > 186;
    }
}
