/*
 * A white, vertically centred error panel built from a layout, with an icon, a description and an
 * action button. NetworkErrorHelper creates it and sets the text, the button's visibility and the
 * retry handler through the setters.
 */
package com.torvalor.module.base.page.views.networkerror;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.R;

/**
 * 网络错误
 */
public class NetworkErrorView extends LinearLayout {

    private ImageView iconView;

    private TextView descView;

    private ShapeButton actionButton;

    public NetworkErrorView(Context context) {
        this(context, null);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The opaque white background hides the content underneath when the panel fills its
        // parent.
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // Attaches the inflated children directly to this LinearLayout, so they follow the
        // vertical, centred arrangement set above.
        LayoutInflater.from(context).inflate(R.layout.view_network_error, this, true);

        iconView = findViewById(R.id.iv_network_error_icon);
        descView = findViewById(R.id.tv_network_error_desc);
        actionButton = findViewById(R.id.btn_network_error_action);
    }

    public void setDescText(String desc) {
        // Null or empty text is skipped, and the layout's existing description stays.
        if (StringUtils.isNotEmpty(desc)) {
            descView.setText(desc);
        }
    }

    public void setActionVisible(boolean visible) {
        // GONE removes the button from layout, so the description stays centred without leaving a
        // gap.
        actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setActionBtnText(String actionText) {
        // Null or empty text leaves the current label unchanged.
        if (StringUtils.isNotEmpty(actionText)) {
            actionButton.setText(actionText);
        }
    }

    /**
     * Only taps on the button reach this listener; a handler set on the panel itself is separate.
     */
    public void setOnActionClickListener(OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
}
