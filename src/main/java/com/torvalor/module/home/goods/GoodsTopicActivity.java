/*
 * Hosts a single GoodsTopicFragment in fl_content and passes it the activity id and category flag
 * held by its view model; bindView and onViewModelObserver do nothing.
 */
package com.torvalor.module.home.goods;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.home.R;

public class GoodsTopicActivity extends BizActivity<GoodsTopicActivityViewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_topic;
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        // After recreation the fragment manager restores the fragment itself, so adding another
        // here would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) != null) {
            return;
        }
        GoodsTopicFragment fragment = GoodsTopicFragment.newInstance(getViewModel().activityId, getViewModel().category);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_content, fragment);
        // Commits even if state was already saved, a case where a plain commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void onViewModelObserver() {

    }
}
