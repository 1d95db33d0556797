package com.syvilor.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Soft keyboard: hide, toggle, and hear its height change.
 */
public class KeyboardUtils {

    public interface OnSoftKeyboardChangeListener {
        /**
         * The keyboard's height in pixels, 0 when it is hidden.
         */
        void onKeyboardHeightChanged(int keyboardHeight);
    }

    private static final Map<Activity, ViewTreeObserver.OnGlobalLayoutListener> LISTENERS = new WeakHashMap<>();

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        hideSoftInput(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideSoftInput(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        getManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses view and shows the keyboard when it is hidden, or hides it when it is shown.
     */
    public static void toggleSoftInput(Activity activity, View view) {
        view.requestFocus();
        getManager(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Calls listener whenever the keyboard's height in activity's window changes; one listener per
     * activity, replaced by the next call.
     */
    public static void addListener(Activity activity, final OnSoftKeyboardChangeListener listener) {
        removeListener(activity);
        final View decor = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                int height = Math.max(0, decor.getRootView().getHeight() - visible.bottom);
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onKeyboardHeightChanged(height);
                }
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        LISTENERS.put(activity, layoutListener);
    }

    public static void removeListener(Activity activity) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = LISTENERS.remove(activity);
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private static InputMethodManager getManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
