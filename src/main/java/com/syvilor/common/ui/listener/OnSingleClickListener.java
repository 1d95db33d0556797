package com.syvilor.common.ui.listener;

import android.view.View;

/**
 * A click listener that lets through one click at a time: clicks within 500 ms of the last one
 * it passed are dropped.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;

    private long lastClickTime = -MIN_INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_INTERVAL_MS) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
