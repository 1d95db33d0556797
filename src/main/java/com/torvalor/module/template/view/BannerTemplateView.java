/*
 * Banner template inflated from template_banner. initView fixes a 710 to 320 aspect ratio, a
 * color_05 background and 10dp rounded corners. bindData feeds the titles of the BannerItem list
 * to the banner, and taps resolve back to each item's link through Router.execute. BannerItem is
 * the title and link pair that AdBannerTemplateView also uses.
 */
package com.torvalor.module.template.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.renvonia.common.router.Router;
import com.syvilor.common.util.DensityUtils;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.view.HomeBannerLayout;
import com.torvalor.module.template.view.base.BaseTemplateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板：Banner样式
 */
public class BannerTemplateView extends BaseTemplateView<List<BannerTemplateView.BannerItem>> {

    protected HomeBannerLayout bannerLayout;

    public BannerTemplateView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_banner;
    }

    @Override
    protected void findViews() {
        bannerLayout = (HomeBannerLayout) findView(R.id.banner_view);
    }

    @Override
    protected void initView() {
        // The root view takes the full parent width and wraps its height.
        getView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerLayout.setAspectRatio(710, 320);
        bannerLayout.setBackgroundResource(R.color.color_05);
        bannerLayout.setCorner(DensityUtils.dp2px(10));
    }

    @Override
    public boolean bindData(@NonNull final List<BannerTemplateView.BannerItem> items) {
        // A new click listener is set on each bind and captures this items list, so positions
        // always refer to the list bound last.
        List<String> bannerData = new ArrayList<>();
        for (BannerItem bannerItem : items) {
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

    /**
     * Plain holder whose link is passed unchanged to Router.execute when its banner is tapped.
     */
    public static class BannerItem {
        public String title;
        public String link;

        public BannerItem(String title, String link) {
            this.title = title;
            this.link = link;
        }
    }
}
