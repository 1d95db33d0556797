package com.syvilor.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small "DEBUG" label floating over a debug build's page; tapping it calls the listener.
 */
public class DebugPanel {
    public interface OnPanelClickListener {
        void onClick();
    }

    private final Activity activity;
    private TextView panelView;
    private OnPanelClickListener listener;

    public DebugPanel(Activity activity) {
        this.activity = activity;
    }

    public DebugPanel setOnPanelClickListener(OnPanelClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || panelView != null) {
            return;
        }
        panelView = new TextView(activity);
        panelView.setText("DEBUG");
        panelView.setTextColor(Color.WHITE);
        panelView.setBackgroundColor(0x99CC0000);
        panelView.setPadding(12, 6, 12, 6);
        panelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        content.addView(panelView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void dismiss() {
        if (panelView != null && panelView.getParent() instanceof ViewGroup) {
            ((ViewGroup) panelView.getParent()).removeView(panelView);
        }
        panelView = null;
    }
}
