/*
 * Header shown when no account is logged in: a horizontal bar, 135dp tall, holding a prompt label
 * and one action button. Size, text and margins are applied in code after the layout is inflated,
 * so for those properties the code values replace the layout's. Button taps go to a listener
 * installed later through setOnBtnClickListener, and until one is set they do nothing.
 */
package com.torvalor.module.home.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.DensityUtils;
import com.torvalor.module.home.R;

public class MineWithoutAccountHeaderView extends LinearLayout {

    private TextView labelView;
    private Button actionButton;

    private View.OnClickListener btnClickListener;

    public MineWithoutAccountHeaderView(Context context) {
        this(context, null);
    }

    public MineWithoutAccountHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MineWithoutAccountHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mine_without_account_header, this, true);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The height is fixed at 135dp converted to pixels, and the width matches the parent.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(135.0F)));
        setBackgroundResource(R.drawable.ic_mine_header_bg);

        labelView = findViewById(R.id.tv_mine_without_account_header_label);
        actionButton = findViewById(R.id.btn_mine_without_account_header_sub_label);
        actionButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.onClick(v);
                }
            }
        });

        // The PX unit is used because dp2px has already converted the value, so 24dp is not scaled
        // a second time.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(24.0F));
        labelView.setText("登录后立即赚钱");
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 20dp top margin shifts the button down inside the vertically centred row.
        layoutParams.setMargins(0, DensityUtils.dp2px(20.0F), 0, 0);
        actionButton.setLayoutParams(layoutParams);
        // getDimensionPixelSize returns pixels, which is why the PX unit is used here too.
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_font_16));
    }

    public void setOnBtnClickListener(OnClickListener clickListener) {
        this.btnClickListener = clickListener;
    }
}
