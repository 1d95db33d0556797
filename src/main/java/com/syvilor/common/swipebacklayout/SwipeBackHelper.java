package com.syvilor.common.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Swipe back: a drag that starts at the left edge of a page and goes right over a third of its
 * width closes the page. Pages report their touches through onTouchEvent.
 */
public class SwipeBackHelper {
    private static final float EDGE_DP = 24f;

    private static boolean initialized;
    private static List<Class<? extends Activity>> excluded;
    private static final Map<Activity, Boolean> enabled = new WeakHashMap<>();
    private static final Map<Activity, Float> dragStart = new WeakHashMap<>();

    /**
     * @param excludedPages pages that never swipe back; null for none
     */
    public static void init(Application application, List<Class<? extends Activity>> excludedPages) {
        excluded = excludedPages;
        initialized = true;
    }

    public static void setSwipeBackEnabled(Activity activity, boolean enable) {
        enabled.put(activity, enable);
    }

    public static boolean isSwipeBackEnabled(Activity activity) {
        Boolean on = enabled.get(activity);
        return initialized && on != null && on
                && (excluded == null || !excluded.contains(activity.getClass()));
    }

    /**
     * Follows a page's touches; closes the page when a swipe back completes.
     */
    public static void onTouchEvent(Activity activity, MotionEvent event) {
        if (!isSwipeBackEnabled(activity)) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() <= EDGE_DP * density) {
                    dragStart.put(activity, event.getX());
                } else {
                    dragStart.remove(activity);
                }
                break;
            case MotionEvent.ACTION_UP:
                Float start = dragStart.remove(activity);
                int width = activity.getWindow().getDecorView().getWidth();
                if (start != null && width > 0 && event.getX() - start > width / 3f) {
                    activity.finish();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragStart.remove(activity);
                break;
            default:
                break;
        }
    }
}
