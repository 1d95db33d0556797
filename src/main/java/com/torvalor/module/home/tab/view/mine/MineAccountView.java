/*
 * Shows a card with the account balance and three income figures: today, this month and last
 * month. Each of the four tappable areas opens a URL taken from the user profile. bindData sets
 * the labels, resets every amount to "-" and stores each target URL as the view's tag. setViewData
 * then fills in the amounts, so it must run after bindData or its values are overwritten. A tap
 * opens the URL stored in the tag and records a tracking event whose type is chosen by which view
 * was tapped.
 */
package com.torvalor.module.home.tab.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.DensityUtils;
import com.torvalor.module.base.util.MapUtil;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.umeng.buried.BuriedTracker;
import com.torvalor.module.base.util.FontUtil;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.model.mine.IncomeInfo;
import com.torvalor.module.home.tab.model.mine.UserProfile;

/**
 * @see R.layout.view_mine_account
 */
public class MineAccountView extends LinearLayout {

    private TextView accountLabel;
    private TextView accountValue;
    private TextView withdrawButton;

    private View todayIncomeLayout;
    private TextView todayIncomeLabel;
    private TextView todayIncomeValue;

    private View monthIncomeLayout;
    private TextView monthIncomeLabel;
    private TextView monthIncomeValue;

    private View lastMonthLayout;
    private TextView lastMonthLabel;
    private TextView lastMonthValue;

    public MineAccountView(Context context) {
        this(context, null);
    }

    public MineAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MineAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot true into this LinearLayout itself, so the findViewById calls
        // below look up ids inside the inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_mine_account, this, true);
        setOrientation(VERTICAL);

        setBackgroundResource(R.drawable.bg_mine_account);
        // DensityUtils.dp converts these dp values into pixels for the padding.
        setPadding(DensityUtils.dp(20), DensityUtils.dp(10), DensityUtils.dp(20), DensityUtils.dp(10));

        // 初始化账户部分
        accountLabel = (TextView) findViewById(R.id.tv_mine_account_box_left_label);
        accountValue = (TextView) findViewById(R.id.tv_mine_account_box_left_value);

        withdrawButton = (TextView) findViewById(R.id.tv_mine_account_box_right);
        // The withdraw button and the three income areas share one listener, which tells them
        // apart by view identity.
        withdrawButton.setOnClickListener(clickListener);

        // 初始化统计数据部分
        todayIncomeLayout = findViewById(R.id.layout_mine_account_item_left);
        todayIncomeLayout.setOnClickListener(clickListener);
        todayIncomeLabel = (TextView) findViewById(R.id.tv_mine_account_item_left_label);
        todayIncomeValue = (TextView) findViewById(R.id.tv_mine_account_item_left_value);

        monthIncomeLayout = findViewById(R.id.layout_mine_account_item_center);
        monthIncomeLayout.setOnClickListener(clickListener);
        monthIncomeLabel = (TextView) findViewById(R.id.tv_mine_account_item_center_label);
        monthIncomeValue = (TextView) findViewById(R.id.tv_mine_account_item_center_value);

        lastMonthLayout = findViewById(R.id.layout_mine_account_item_right);
        lastMonthLayout.setOnClickListener(clickListener);
        lastMonthLabel = (TextView) findViewById(R.id.tv_mine_account_item_right_label);
        lastMonthValue = (TextView) findViewById(R.id.tv_mine_account_item_right_value);
    }

    /**
     * Every call resets all amounts to "-", so figures from an earlier setViewData are cleared.
     * With a null profile the tags are left unchanged, and taps still use the URLs from the last
     * non-null profile, if any.
     */
    public void bindData(UserProfile userInfo) {
        FontUtil.applyTypeface(accountLabel);

        accountLabel.setText("账户余额(元)：");
        accountValue.setText("-");
        withdrawButton.setText("去提现");

        todayIncomeLabel.setText("今日预估(元)");
        todayIncomeValue.setText("-");

        monthIncomeLabel.setText("本月预估(元)");
        monthIncomeValue.setText("-");

        lastMonthLabel.setText("上月预估(元)");
        lastMonthValue.setText("-");

        if (userInfo != null) {
            // 账户操作跳转
            withdrawButton.setTag(userInfo.balanceUrl);
            todayIncomeLayout.setTag(userInfo.todayIncomeUrl);
            monthIncomeLayout.setTag(userInfo.monthIncomeUrl);
            lastMonthLayout.setTag(userInfo.lastMonthIncomeUrl);
        }
    }

    /**
     * A null IncomeInfo leaves the current text as it is. An empty field shows "-": a balance of
     * "" displays "-", while "12.50" displays as given.
     */
    public void setViewData(IncomeInfo incomeInfo) {
        if (incomeInfo != null) {
            accountValue.setText(StringUtils.isNotEmpty(incomeInfo.balance) ? incomeInfo.balance : "-");
            todayIncomeValue.setText(StringUtils.isNotEmpty(incomeInfo.todayIncome) ? incomeInfo.todayIncome : "-");
            monthIncomeValue.setText(StringUtils.isNotEmpty(incomeInfo.monthIncome) ? incomeInfo.monthIncome : "-");
            lastMonthValue.setText(StringUtils.isNotEmpty(incomeInfo.lastMonthIncome) ? incomeInfo.lastMonthIncome : "-");
        }
    }

    private final OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Navigation depends only on the tag. Tracking below runs even when the tag is null.
            Object tag = v.getTag();
            if (tag != null) {
                Navigator.navigate(getContext(), tag.toString());
            }

            // Only the four views registered in initViews use this listener, and each maps to a
            // type. The empty-string check therefore only skips a view outside that set.
            String buttonType = "";
            if (v == withdrawButton) {
                buttonType = "mine_page_balance";
            } else if (v == todayIncomeLayout) {
                buttonType = "mine_page_income_today";
            } else if (v == monthIncomeLayout) {
                buttonType = "mine_page_income_month";
            } else if (v == lastMonthLayout) {
                buttonType = "mine_page_income_last_month";
            }
            if (StringUtils.isNotEmpty(buttonType)) {
                // Sends a Normal_Button_Click event whose type parameter names the tapped area.
                BuriedTracker.getInstance().trackEventWithParams("Normal_Button_Click", new MapUtil().put("type", buttonType));
            }
        }
    };
}
