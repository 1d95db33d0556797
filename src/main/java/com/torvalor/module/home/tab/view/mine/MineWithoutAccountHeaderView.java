/*
 * Builds the header shown when there is no account. It is a fixed-height, centred column with a
 * title and one action button. The height and top padding both grow by the given offset. The
 * button forwards clicks to whatever listener was last set with setOnBtnClickListener.
 */
package com.torvalor.module.home.tab.view.mine;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.DensityUtils;
import com.torvalor.module.home.R;

public class MineWithoutAccountHeaderView extends LinearLayout {

    private TextView titleLabel;
    private ShapeButton actionButton;

    private View.OnClickListener btnClickListener;

    /**
     * 顶部不带偏移量
     */
    public MineWithoutAccountHeaderView(Context context) {
        this(context, 0);
    }

    /**
     * 设置顶部的偏移量，使View不要到顶部
     *
     * @param topOffset 顶部的偏移量
     */
    public MineWithoutAccountHeaderView(Context context, int topOffset) {
        super(context);

        initViews(topOffset);
    }

    private void initViews(int topOffset) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mine_without_account_header, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // The offset is in pixels and is added to dp-based values. For example, if dp(58) is 116
        // px and topOffset is 50, the padding becomes 166 px and the height becomes dp(185) plus
        // 50.
        int topPadding = DensityUtils.dp(58);
        int bottomHeight = DensityUtils.dp(185);
        if (topOffset > 0) {
            bottomHeight += topOffset;
            topPadding += topOffset;
        }
        // The view sets its own layout params with a fixed height, so a parent that applies other
        // params when adding it will replace these.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bottomHeight));
        setPadding(0, topPadding, 0, 0);
        setBackgroundResource(R.drawable.bg_mine_without_account_header);

        titleLabel = (TextView) findViewById(R.id.tv_mine_without_account_header_label);

        actionButton = (ShapeButton) findViewById(R.id.btn_mine_without_account_header_sub_label);
        // The listener field is read at click time, so setOnBtnClickListener can be called before
        // or after construction. A click with no listener set does nothing.
        actionButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.onClick(v);
                }
            }
        });
    }

    public void setOnBtnClickListener(View.OnClickListener listener) {
        this.btnClickListener = listener;
    }
}
