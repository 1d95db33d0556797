/*
 * Banner template that builds a HomeBannerLayout in code instead of inflating a layout resource.
 * It shows the title of each BannerItem and routes a tap to that item's link. findViews reads the
 * created view back through getView and casts it, so the field and the built view are the same
 * object.
 */
package com.torvalor.module.template.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.renvonia.common.router.Router;
import com.syvilor.common.util.DensityUtils;
import com.torvalor.module.home.tab.view.HomeBannerLayout;
import com.torvalor.module.template.view.base.BaseTemplateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板：Banner广告样式
 */
public class AdBannerTemplateView extends BaseTemplateView<List<BannerTemplateView.BannerItem>> {

    protected HomeBannerLayout bannerLayout;

    public AdBannerTemplateView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        // Full width with a fixed height of 210dp, while initView sets an aspect ratio of 750 to
        // 180.
        HomeBannerLayout bannerLayout = new HomeBannerLayout(getContext());
        bannerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(210)));
        return bannerLayout;
    }


    @Override
    protected void findViews() {
        bannerLayout = (HomeBannerLayout) getView();
    }

    @Override
    protected void initView() {
        bannerLayout.setAspectRatio(750, 180);
    }

    @Override
    public boolean bindData(@NonNull final List<BannerTemplateView.BannerItem> items) {
        // Titles are copied in list order, so a click position from the banner indexes the same
        // entry in items; for example, position 2 opens items.get(2).link.
        List<String> bannerData = new ArrayList<>();
        for (BannerTemplateView.BannerItem bannerItem : items) {
            bannerData.add(bannerItem.title);
        }
        bannerLayout.setBannerData(bannerData);
        bannerLayout.setOnBannerItemClickListener(new HomeBannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Router.execute(items.get(position).link);
            }
        });
        return true;
    }
}
