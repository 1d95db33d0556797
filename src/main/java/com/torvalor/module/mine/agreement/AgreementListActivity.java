/*
 * Lists the privacy policy and related agreements as tappable rows, each of which opens its link.
 * The rows are built in code from the view model's LiveData. Each non-empty update clears the
 * container and adds one PreferenceView per non-null item, with a divider line before every row
 * except the first.
 */
package com.torvalor.module.mine.agreement;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.UICompatUtils;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.view.PreferenceView;
import com.torvalor.module.mine.R;

import java.util.List;

public class AgreementListActivity extends BizActivity<AgreementListViewModel> {

    private LinearLayout container;

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement_list;
    }

    @Override
    public void bindView(View rootView) {
        container = (LinearLayout) findViewById(R.id.linear_agreement_list_container);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        setTitle("隐私政策和相关协议");
    }

    @Override
    public void onViewModelObserver() {
        // Each emission rebuilds the list, so a reload from the view model replaces the rows
        // instead of appending to them.
        getViewModel().agreementsLiveData.observe(this, new Observer<List<AgreementItem>>() {
            @Override
            public void onChanged(@Nullable List<AgreementItem> itemList) {
                // A null or empty list leaves the existing rows in place, including none before
                // the first real result.
                if (itemList != null && !itemList.isEmpty()) {
                    container.removeAllViews();

                    // 添加所有的协议项
                    for (int i = 0; i < itemList.size(); i++) {
                        final AgreementItem item = itemList.get(i);
                        // Null entries are skipped and add neither a row nor a divider.
                        if (item != null) {
                            // Uses the child count instead of the index, so a null first entry
                            // does not produce a leading divider. For example, [null, A, B] gives
                            // A, line, B.
                            if (container.getChildCount() > 0) {
                                // 不是第一个item，添加item之间的分割线
                                View lineView = new View(getContext());
                                lineView.setBackgroundResource(R.color.color_04);

                                LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        UICompatUtils.getDimensionPixelSize(getContext(), R.dimen.size_line));
                                // The divider is inset on the left by the standard left spacing
                                // and reaches the right edge.
                                lineViewParams.setMargins(UICompatUtils.getDimensionPixelSize(getContext(), R.dimen.spacing_left), 0, 0, 0);
                                lineView.setLayoutParams(lineViewParams);

                                container.addView(lineView);
                            }

                            // 当前item
                            PreferenceView itemView = new PreferenceView(getContext());
                            // Each row has a fixed height of 58dp.
                            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(58)));
                            itemView.setTitleSize((float) UICompatUtils.getDimensionPixelSize(getContext(), R.dimen.size_font_16));
                            itemView.setTitleColor(UICompatUtils.getColor(getContext(), R.color.color_01));
                            itemView.showArrow(true);
                            // The CharSequence cast selects that setTitle overload. apply is
                            // called after setTitle in the chain.
                            itemView.setTitle((CharSequence) item.name).apply();
                            itemView.setOnClickListener(new OnSingleClickListener() {
                                @Override
                                public void onSingleClick(View v) {
                                    // The final item captured here is the one bound to this row,
                                    // so each row opens its own link.
                                    Navigator.navigate(getContext(), item.link);
                                }
                            });

                            container.addView(itemView);
                        }
                    }
                }
            }
        });
    }
}
