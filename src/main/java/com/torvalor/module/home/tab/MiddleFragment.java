package com.torvalor.module.home.tab;

import android.os.Bundle;
import android.view.View;

import com.torvalor.common.base.web.biz.fragment.BizWebViewFragment;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.base.BaseHomeTabFragment;

/**
 * 首页自定义fragment
 */

public class MiddleFragment extends BaseHomeTabFragment<MiddleViewModel> {

    protected BizWebViewFragment webFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_middle;
    }

    @Override
    public void bindView(View parentView) {
        super.bindView(parentView);
    }

    @Override
    public void afterViewBind(View parentView, Bundle savedInstanceState) {
        super.afterViewBind(parentView, savedInstanceState);
    }

    @Override
    public void onViewModelObserver() {
    }

    @Override
    public String getTabName() {
        // Must equal the "middle" key used by IndexTabManager, so that findFragment can match this
        // page when reusing fragments.
        return "middle";
    }

}
