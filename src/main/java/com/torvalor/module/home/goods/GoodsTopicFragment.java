/*
 * Shows one topic as a category page. newInstance packs the activity id and category flag, the
 * title bar follows the view model's titleData, and createFragment builds a
 * GoodsTopicTemplateFragment for each category.
 */
package com.torvalor.module.home.goods;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syvilor.common.util.StringUtils;
import com.torvalor.module.home.tab.BaseGoodsCategoryFragment;

public class GoodsTopicFragment extends BaseGoodsCategoryFragment<GoodsTopicFragmentViewModel> {

    public static GoodsTopicFragment newInstance(String activityId, boolean category) {
        GoodsTopicFragment fragment = new GoodsTopicFragment();
        Bundle bundle = new Bundle();
        // These keys must match the @InjectParam names in GoodsTopicFragmentViewModel.
        bundle.putString("activityID", activityId);
        bundle.putBoolean("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        super.afterViewBind(view, savedInstanceState);
        // The status bar is updated only when the category flag is false.
        if (!getViewModel().category) {
            updateStatusBar();
        }
    }

    @Override
    public void onViewModelObserver() {
        super.onViewModelObserver();
        getViewModel().titleData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String title) {
                if (StringUtils.isEmpty(title)) {
                    updateTitleBar(false, "");
                } else {
                    updateTitleBar(true, title);
                }
            }
        });
    }

    @Override
    public String getTabName() {
        return "";
    }

    @Override
    public Fragment createFragment(String categoryId) {
        // A blank activity id is replaced by "activities", since the template fragment marks both
        // arguments @NonNull.
        String activityId = getViewModel().activityId;
        return GoodsTopicTemplateFragment.newInstance(StringUtils.isBlank(activityId) ? "activities" : activityId,
                categoryId);
    }
}
