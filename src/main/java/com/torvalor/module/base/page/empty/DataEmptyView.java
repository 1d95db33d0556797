/*
 * A centred placeholder for pages with no data, showing an icon, a description and an optional
 * action button inflated from a layout. The view builds itself from its constructors, and callers
 * then adjust it through setters that change only the description, the button's text, the button's
 * visibility and the button's click handler. EmptyPageHelper creates it, adds it to a container
 * and shows or hides it.
 */
package com.torvalor.module.base.page.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.R;

/**
 * 空数据页面
 */
public class DataEmptyView extends FrameLayout {

    private ImageView iconView;

    private TextView descView;

    private ShapeButton actionButton;

    public DataEmptyView(Context context) {
        this(context, null);
    }

    public DataEmptyView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute to the three-argument constructor, which is the
        // only one that builds the children.
        this(context, attrs, -1);
    }

    public DataEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // These match-parent, centred params only stand until a parent adds the view with its own
        // params, as EmptyPageHelper does with wrap-content ones.
        LayoutParams flParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flParams.gravity = Gravity.CENTER;
        setLayoutParams(flParams);

        // Inflating with attachToRoot false and then calling addView keeps the child references
        // below pointing at views that are inside this frame.
        View view = LayoutInflater.from(context).inflate(R.layout.view_data_empty, this, false);
        iconView = view.findViewById(R.id.iv_data_empty_icon);
        descView = view.findViewById(R.id.tv_data_empty_desc);
        actionButton = view.findViewById(R.id.btn_data_empty_action);

        addView(view);
    }

    /**
     * 描述文字
     */
    public void setEmptyDesc(String desc) {
        // Null or empty text is ignored, so the previous description stays.
        if (StringUtils.isNotEmpty(desc)) {
            descView.setText(desc);
        }
    }

    /**
     * 操作按钮可见
     */
    public void setActionVisible(boolean visible) {
        // GONE removes the button from layout entirely, rather than leaving an empty gap.
        actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 操作按钮文字
     */
    public void setActionBtnText(String actionText) {
        if (StringUtils.isNotEmpty(actionText)) {
            actionButton.setText(actionText);
        }
    }

    /**
     * 操作按钮点击事件
     */
    public void setOnActionClickListener(OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
}
