/*
 * Builds one header tab of the home goods section from an inflated layout holding a name label and
 * a subtitle label. getRootLayoutId names the layout and initViews binds both labels, so initViews
 * must have run before setIndicatorText or either style method touches them. setIndicatorText
 * fills the labels, and the two style methods switch the subtitle between a highlighted and a
 * plain look.
 */
package com.torvalor.module.home.tab.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvilor.common.ui.base.BaseLinearLayout;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.home.R;

/**
 * 首页 商品版块 不同来源商品 头部指示器 item布局
 */
public class GoodsPlatformIndicatorItem extends BaseLinearLayout {
    private TextView nameText;
    private TextView descText;

    public GoodsPlatformIndicatorItem(Context context) {
        super(context);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.view_home_goods_platform_indicator_item;
    }

    @Override
    public void initViews(View v) {
        nameText = (TextView) findViewById(R.id.tv_home_goods_platform_indicator_item_name);
        descText = (TextView) findViewById(R.id.tv_home_goods_platform_indicator_item_desc);
    }

    @Override
    public void setupLayout(View v) {

    }

    /**
     * 设置 名称  副标题
     */
    public void setIndicatorText(String name, String desc) {
        // A value is written only if it passes the isNotEmpty check; otherwise the label keeps its
        // previous text instead of being cleared.
        if (StringUtils.isNotEmpty(name)) {
            nameText.setText(name);
        }

        if (StringUtils.isNotEmpty(desc)) {
            descText.setText(desc);
        }
    }

    /**
     * 设置 item 为选中状态
     */
    public void setSelectedStyle() {
        // Selection changes only the subtitle's text color and background; the name label keeps
        // its look.
        descText.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_05));
        descText.setBackgroundResource(R.drawable.bg_goods_platform_indicator_item_selected);
    }

    /**
     * 设置 item 为非选中状态
     */
    public void setUnselectedStyle() {
        descText.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_03));
        // Resource id 0 removes the background that setSelectedStyle applied.
        descText.setBackgroundResource(0);
    }
}
