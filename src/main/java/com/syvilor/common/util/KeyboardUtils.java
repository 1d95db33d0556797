package com.syvilor.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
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

    /**
     * Held weakly on both sides: the listener (through the decor view) holds its activity, and
     * the window's view tree keeps it alive as long as the activity lives.
     */
    private static final Map<Activity, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>> LISTENERS = new WeakHashMap<>();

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
            // The gap left with the keyboard hidden (the navigation bar's height, or 0): the
            // smallest gap seen.
            private int hiddenGap = Integer.MAX_VALUE;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                int gap = decor.getRootView().getHeight() - visible.bottom;
                hiddenGap = Math.min(hiddenGap, gap);
                int height = Math.max(0, gap - hiddenGap);
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onKeyboardHeightChanged(height);
                }
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        LISTENERS.put(activity, new WeakReference<>(layoutListener));
    }

    public static void removeListener(Activity activity) {
        WeakReference<ViewTreeObserver.OnGlobalLayoutListener> reference = LISTENERS.remove(activity);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = reference != null ? reference.get() : null;
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private static InputMethodManager getManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
