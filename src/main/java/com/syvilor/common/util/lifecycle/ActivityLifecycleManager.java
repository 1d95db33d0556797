package com.syvilor.common.util.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's activity stack: activities in the order they came to the front, the top one last.
 * Filled from the application's lifecycle callbacks once {@link #init} ran.
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    /** Watches this application's activities (a new application replaces the one before). */
    public void init(Application app) {
        if (application != app) {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
                activities.clear();
            }
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Moves a stacked activity to the top. */
    public void setTopActivity(Activity activity) {
        if (activity != null && activities.remove(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Finishes the activities above the nearest one opened with this "url" extra; false, finishing
     * none, when no activity has it.
     */
    public boolean finishToUrl(String url) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getIntent() != null
                    && TextUtils.equals(url, activity.getIntent().getStringExtra("url"))) {
                return finishToIndex(i);
            }
        }
        return false;
    }

    /**
     * Finishes the activities above the one at this stack position (0 is the first activity);
     * false when there is no such position.
     */
    public boolean finishToIndex(int index) {
        if (index < 0 || index >= activities.size()) {
            return false;
        }
        for (Activity activity : new ArrayList<>(activities.subList(index + 1, activities.size()))) {
            activity.finish();
        }
        return true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setTopActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
