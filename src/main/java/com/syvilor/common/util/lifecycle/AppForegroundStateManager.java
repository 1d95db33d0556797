package com.syvilor.common.util.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the app is in the foreground, from its started activities. The *_IMMEDIATELY states
 * are told the moment the first activity starts or the last one stops; IN_FOREGROUND and
 * NOT_IN_FOREGROUND only once the app stayed out of the foreground for {@link #BACKGROUND_DELAY}
 * ms, so going from one activity to the next changes nothing. onAppExit: the last activity ended.
 */
public class AppForegroundStateManager implements Application.ActivityLifecycleCallbacks {

    public enum AppForegroundState {
        IN_FOREGROUND, IN_FOREGROUND_IMMEDIATELY, NOT_IN_FOREGROUND, NOT_IN_FOREGROUND_IMMEDIATELY
    }

    public interface OnAppForegroundStateChangeListener {
        void onAppExit();

        void onAppForegroundStateChanged(AppForegroundState state);
    }

    static final long BACKGROUND_DELAY = 1000L;

    private static final AppForegroundStateManager INSTANCE = new AppForegroundStateManager();

    private final List<OnAppForegroundStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable toBackground = new Runnable() {
        @Override
        public void run() {
            inForeground = false;
            notifyState(AppForegroundState.NOT_IN_FOREGROUND);
        }
    };
    private Application application;
    private int createdCount;
    private int startedCount;
    private boolean inForeground;

    public static AppForegroundStateManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        if (application != app) {
            release();
            createdCount = 0;
            startedCount = 0;
            inForeground = false;
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    /** Stops watching and forgets the listeners. */
    public void release() {
        handler.removeCallbacks(toBackground);
        listeners.clear();
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            application = null;
        }
    }

    public void addListener(OnAppForegroundStateChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnAppForegroundStateChangeListener listener) {
        listeners.remove(listener);
    }

    public boolean isInForeground() {
        return inForeground;
    }

    private void notifyState(AppForegroundState state) {
        for (OnAppForegroundStateChangeListener listener : listeners) {
            listener.onAppForegroundStateChanged(state);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++startedCount == 1) {
            handler.removeCallbacks(toBackground);
            notifyState(AppForegroundState.IN_FOREGROUND_IMMEDIATELY);
            if (!inForeground) {
                inForeground = true;
                notifyState(AppForegroundState.IN_FOREGROUND);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            notifyState(AppForegroundState.NOT_IN_FOREGROUND_IMMEDIATELY);
            handler.postDelayed(toBackground, BACKGROUND_DELAY);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (--createdCount == 0 && !activity.isChangingConfigurations()) {
            for (OnAppForegroundStateChangeListener listener : listeners) {
                listener.onAppExit();
            }
        }
    }
}
