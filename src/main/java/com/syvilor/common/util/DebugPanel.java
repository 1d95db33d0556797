package com.syvilor.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small "DEBUG" tag floating over an activity's content, for debug builds.
 */
public class DebugPanel {

    public interface OnPanelClickListener {
        void onClick();
    }

    private final Activity activity;
    private TextView panel;
    private OnPanelClickListener listener;

    public DebugPanel(Activity activity) {
        this.activity = activity;
    }

    public DebugPanel setOnPanelClickListener(OnPanelClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        if (panel != null) {
            return;
        }
        panel = new TextView(activity);
        panel.setText("DEBUG");
        panel.setTextColor(Color.WHITE);
        panel.setBackgroundColor(0xCC1E88E5);
        int padding = DensityUtils.dp2px(6);
        panel.setPadding(padding, padding, padding, padding);
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(panel, params);
    }

    public void dismiss() {
        if (panel != null && panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panel = null;
    }
}
