/*
 * One item of the search type indicator: a title above a selection marker, stacked vertically and
 * centered. Callers set the title with setData and switch its look with showSelected and
 * showUnselected, which change the title color and whether the marker is visible.
 */
package com.torvalor.module.home.search.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvilor.common.ui.base.BaseLinearLayout;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.torvalor.module.home.R;

public class SearchTypeIndicatorItem extends BaseLinearLayout {
    private TextView titleView;
    private View selectedView;

    public SearchTypeIndicatorItem(Context context) {
        super(context);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.view_search_type_indicator_item;
    }

    @Override
    public void initViews(View rootView) {
        titleView = findViewById(R.id.tv_search_type_indicator_item_name);
        selectedView = findViewById(R.id.view_search_type_indicator_item_selected);
    }

    /**
     * Wrap-content size with 20 dp left and right margins keeps neighbouring items apart.
     */
    @Override
    public void setupLayout(View rootView) {
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtils.dp2px(20.0F), 0, DensityUtils.dp2px(20.0F), 0);
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);
    }

    public void setData(String title) {
        // Null or empty titles clear the text instead of leaving a previous title shown.
        if (StringUtils.isNotEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
    }

    public void showSelected() {
        titleView.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_12));
        selectedView.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the marker's space, so the item's height stays the same
     * when toggling.
     */
    public void showUnselected() {
        titleView.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_01));
        selectedView.setVisibility(INVISIBLE);
    }
}
