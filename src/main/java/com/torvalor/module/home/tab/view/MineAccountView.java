/*
 * Renders an account summary card with a grid of balance cells, a left amount line and a right
 * link. The constructors inflate the layout and create the grid adapter once in init. After that,
 * setViewData fills the grid and both text views from an AccountGroup. Taps on a grid cell or on
 * the right text open a route through Router.execute, using the url carried by the bound item or
 * group.
 */
package com.torvalor.module.home.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.adapter.CommonAdapter;
import com.renvonia.common.router.Router;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ExGridView;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.data.model.MineAccountData;

public class MineAccountView extends LinearLayout {

    private ExGridView gridView;
    private TextView leftText;
    private TextView rightText;
    private CommonAdapter<MineAccountData.AccountGroup.BalanceItem> balanceAdapter;

    public MineAccountView(Context context) {
        this(context, null);
    }

    public MineAccountView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute, which the three-argument constructor hands to
        // LinearLayout unchanged.
        this(context, attrs, -1);
    }

    public MineAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mine_account, this, true);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bg_mine_account);
        // Padding is 20dp on the left and right and 10dp on the top and bottom, each converted to
        // pixels.
        setPadding(DensityUtils.dp2px(20.0F), DensityUtils.dp2px(10.0F), DensityUtils.dp2px(20.0F), DensityUtils.dp2px(10.0F));

        gridView = findViewById(R.id.gv_mine_account_balance);
        // The adapter is created only once, and setViewData just replaces its contents. This is
        // why each cell's click listener is set in convert rather than here.
        balanceAdapter = new CommonAdapter<MineAccountData.AccountGroup.BalanceItem>(getContext(), R.layout.view_mine_account_balance_grid_item) {
            @Override
            protected void convert(int position, ViewHolder viewHolder,
                                   final MineAccountData.AccountGroup.BalanceItem item) {
                // When showCurrency is set, the currency string from resources is wrapped as
                // styled markup (white, size 24) and the raw value is appended. The next line
                // parses the result as HTML. Without the flag the value is still parsed as HTML,
                // just without the prefix.
                String value = item.showCurrency ? TextStyleUtils.styleText(MineAccountView.this.getContext().getString(R.string.str_rmb), "#FFFFFF", 24) + item.value : item.value;
                viewHolder.setText(R.id.tv_mine_account_balance_grid_item_value, TextStyleUtils.fromHtml(value));
                viewHolder.setText(R.id.tv_mine_account_balance_grid_item_label, item.label);

                // The listener is replaced on every bind, so a recycled cell opens the url of the
                // item it currently shows.
                viewHolder.getConvertView().setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Router.execute(item.url);
                    }
                });
            }
        };
        gridView.setAdapter(balanceAdapter);

        leftText = findViewById(R.id.tv_mine_account_left);
        rightText = findViewById(R.id.tv_mine_account_right);
    }

    public void setViewData(final MineAccountData.AccountGroup group) {
        if (group != null) {
            // A null or empty balance list skips this block, so the grid keeps the items and
            // column count from the previous call.
            if (group.balanceList != null && !group.balanceList.isEmpty()) {
                // The column count equals the list size, so three balances give three columns.
                gridView.setNumColumns(group.balanceList.size());
                balanceAdapter.clear();
                balanceAdapter.addAll(group.balanceList);
            }

            // A non-empty left label is followed by a space and then by the styled currency string
            // plus the amount (white, size 28, flag true). For example, label L with amount 12.5
            // gives "L " followed by the styled currency-plus-12.5 markup.
            String leftTxt = (StringUtils.isNotEmpty(group.leftLabel) ? group.leftLabel + " " : "") +
                    TextStyleUtils.styleText(UICompatUtils.getString(getContext(), R.string.str_rmb) + group.amount, "#FFFFFF", 28, true);
            leftText.setText(TextStyleUtils.fromHtml(leftTxt));

            // An empty rightText keeps the text already in the view, but the click listener below
            // is still attached.
            if (StringUtils.isNotEmpty(group.rightText)) {
                rightText.setText(group.rightText);
            }
            rightText.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The group is captured as final, so a tap uses the rightUrl of the group from
                    // the latest call.
                    Router.execute(group.rightUrl);
                }
            });
        }
    }
}
