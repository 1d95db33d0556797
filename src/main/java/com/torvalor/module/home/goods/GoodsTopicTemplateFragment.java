/*
 * Creates the goods list fragment for one category of a topic and stores the activity id and
 * category id as arguments; GoodsTopicTemplateViewModel.onCreate reads activityID back from them.
 */
package com.torvalor.module.home.goods;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.torvalor.module.home.tab.BaseGoodsTemplateFragment;

public class GoodsTopicTemplateFragment extends BaseGoodsTemplateFragment<GoodsTopicTemplateViewModel> {

    public static Fragment newInstance(@NonNull String activityId, @NonNull String categoryId) {
        Fragment fragment = new GoodsTopicTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activityID", activityId);
        bundle.putString("categoryID", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
