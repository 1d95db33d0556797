/*
 * Empty-state view: a vertical, centered LinearLayout that inflates layout_no_data into itself. It
 * keeps references to the layout's button, icon and hint, so callers can configure them through
 * chained setters that each return this.
 */
package com.torvalor.module.base.page.empty;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.DensityUtils;
import com.torvalor.module.base.R;

public class NoDataLayout extends LinearLayout {

    /**
     * 空按钮
     */
    public ShapeButton button;
    /**
     * 空角标
     */
    public ImageView icon;
    /**
     * 空内容
     */
    public TextView hint;

    public NoDataLayout(Context context) {
        super(context);
        initView(context);
    }

    public NoDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(0, DensityUtils.dp2px(25), 0, DensityUtils.dp2px(20));
        // Inflated with attachToRoot true, so the layout's children are added directly to this
        // view and the findViewById lookups below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.layout_no_data, this, true);
        button = findViewById(R.id.btn_empty_ok);
        icon = findViewById(R.id.iv_empty_icon);
        hint = findViewById(R.id.txt_empty_hint);
    }

    public NoDataLayout setButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the column.
        button.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public NoDataLayout setButtonText(String text) {
        button.setText(text);
        return this;
    }

    public NoDataLayout setHintText(String text) {
        hint.setText(text);
        return this;
    }

    public NoDataLayout setIconResource(@DrawableRes int resId) {
        icon.setImageResource(resId);
        return this;
    }

    /**
     * Width and height are taken in dp, so setIconSize(48, 48) sets both to dp2px(48) pixels. It
     * writes into the icon's existing layout params, then calls requestLayout so the new size is
     * applied.
     */
    public NoDataLayout setIconSize(int width, int height) {
        icon.getLayoutParams().width = DensityUtils.dp2px(width);
        icon.getLayoutParams().height = DensityUtils.dp2px(height);
        icon.requestLayout();
        return this;
    }

    public NoDataLayout setButtonClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
        return this;
    }
}
