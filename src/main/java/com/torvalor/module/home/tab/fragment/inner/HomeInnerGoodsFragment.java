/*
 * Shows a paged goods list for one platform as two-column rows, with a floating go-to-top button.
 * Paging is driven by the pull-refresh base: onPageChanged asks the view model for a page, and the
 * goodsPageData observer hands each page's rows to the adapter through setListData. Each adapter
 * item is a list of goods. A row whose first goods the view model marks as an entrance becomes a
 * banner-plus-goods row; any other row shows up to two goods side by side.
 */
package com.torvalor.module.home.tab.fragment.inner;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.adapter.loadmore.LazyInitListAdapter;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.DensityUtils;
import com.torvalor.module.base.util.MapUtil;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.page.BizPullRefreshFragment;
import com.torvalor.module.base.umeng.buried.BuriedTracker;
import com.torvalor.module.base.view.goods.GoodsStyle1ItemView;
import com.torvalor.module.base.view.goods.item.GoodsListItem;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.model.home.GoodsPage;
import com.torvalor.module.home.tab.model.home.TaggedBanner;
import com.torvalor.module.home.tab.view.HomeBannerLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeInnerGoodsFragment extends BizPullRefreshFragment<HomeInnerGoodsViewModel> {

    /**
     * View types registered in the adapter's initialize and returned by getDataItemViewType.
     */
    private static final int ENTRANCE_VIEW_TYPE = 1;
    private static final int GOODS_VIEW_TYPE = 2;

    /**
     * Each item is one row: a list whose first one or two goods are displayed.
     */
    private LazyInitListAdapter<List<GoodsListItem>> goodsAdapter;

    private RecyclerView goodsList;
    private ImageView goTopButton;

    public static HomeInnerGoodsFragment newInstance(@NonNull String platformId) {
        Bundle bundle = new Bundle();
        bundle.putString("parameter_goods_platform_id", platformId);
        HomeInnerGoodsFragment fragment = new HomeInnerGoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance, plus an entrance code stored under its own key.
     */
    public static HomeInnerGoodsFragment newInstanceWithEntrance(@NonNull String platformId, String entranceCode) {
        Bundle bundle = new Bundle();
        bundle.putString("parameter_goods_platform_id", platformId);
        bundle.putString("parameter_goods_entrance_code", entranceCode);
        HomeInnerGoodsFragment fragment = new HomeInnerGoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getItemLayoutId() {
        // Must contain pull_refresh_recycle_view, which bindView looks up.
        return R.layout.pull_refresh_common_recycleview;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);

        goodsList = findViewById(R.id.pull_refresh_recycle_view);
        // Created in code: 40dp square, pinned bottom-right with 10dp right and 30dp bottom
        // margins, and hidden until scrolling shows it. It is added to pullRefreshLayout's parent
        // so it floats over the list, and its alignment rules only take effect when that parent is
        // a RelativeLayout.
        goTopButton = new ImageView(getContext());
        goTopButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(40), DensityUtils.dp2px(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = DensityUtils.dp2px(10);
        params.bottomMargin = DensityUtils.dp2px(30);
        goTopButton.setLayoutParams(params);
        goTopButton.setImageResource(R.drawable.ic_go_top);
        ((ViewGroup) pullRefreshLayout.getParent()).addView(goTopButton);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        super.afterViewBind(view, savedInstanceState);

        pullRefreshLayout.setNestedScrollingEnabled(false);
        pullRefreshLayout.setEnableAutoLoadMore(true);
        // Pull-to-refresh is off; only load-more, triggered automatically, drives paging.
        pullRefreshLayout.setEnableRefresh(false);
        pullRefreshLayout.setEnableLoadMore(true);

        goTopButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                goodsList.smoothScrollToPosition(0);
            }
        });

        goodsList.setLayoutManager(new LinearLayoutManager(getContext()));
        goodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager == null) {
                    return;
                }
                // An empty list never shows the button.
                if (manager.getItemCount() == 0) {
                    goTopButton.setVisibility(View.GONE);
                    return;
                }

                int firstPosition = manager.findFirstVisibleItemPosition();
                // Example: after scrolling down, a drag back to the top hides the button while
                // dragging and leaves it unchanged while settling. On idle it stays hidden because
                // the first visible position is 0, while stopping lower shows it.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (firstPosition == 0) {
                            goTopButton.setVisibility(View.INVISIBLE);
                        } else {
                            goTopButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        goTopButton.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });

        goodsAdapter = new LazyInitListAdapter<List<GoodsListItem>>(getContext()) {
            @Override
            protected void initialize() {
                registerViewType(ENTRANCE_VIEW_TYPE, R.layout.view_home_inner_goods_entrance_item);
                registerViewType(GOODS_VIEW_TYPE, R.layout.view_home_inner_goods_item);
            }

            @Override
            protected void bindData(int position, ViewHolder holder, List<GoodsListItem> data) {
                // A null or empty row hides the whole item view but keeps its adapter position.
                if (data == null || data.isEmpty()) {
                    holder.getConvertView().setVisibility(View.GONE);
                    return;
                }
                holder.getConvertView().setVisibility(View.VISIBLE);
                // The first row gets 7dp extra top padding; every row gets 10dp bottom padding.
                if (position == 0) {
                    holder.getConvertView().setPadding(0, DensityUtils.dp2px(7), 0, DensityUtils.dp2px(10));
                } else {
                    holder.getConvertView().setPadding(0, 0, 0, DensityUtils.dp2px(10));
                }
                if (getDataItemViewType(position) == ENTRANCE_VIEW_TYPE) {
                    HomeBannerLayout banner = holder.getView(R.id.banner_home_inner_goods_entrance_item_left);
                    // Starts from the size in the layout params; once the right item is laid out,
                    // the posted runnable below replaces it with that item's measured size.
                    banner.setAspectRatio(
                            banner.getLayoutParams().width,
                            banner.getLayoutParams().height);
                    banner.setCorner(DensityUtils.dp2px(10));
                    GoodsStyle1ItemView singleBanner = holder.getView(R.id.psiv_home_inner_goods_entrance_item_left);
                    GoodsStyle1ItemView singleItem = holder.getView(R.id.psiv_home_inner_goods_entrance_item_right);
                    // In an entrance row the goods at index 0 only marks the row type and is never
                    // displayed; only index 1 is shown.
                    final List<TaggedBanner> banners = getViewModel().getBanners();
                    if (banners == null || banners.isEmpty()) {
                        // Without banners, the left goods view shows index 1 and the right one is
                        // INVISIBLE so it still takes its space; a row with fewer than two goods
                        // is hidden entirely.
                        if (data.size() >= 2) {
                            singleBanner.setData(data.get(1));
                            banner.setVisibility(View.GONE);
                            singleItem.setVisibility(View.INVISIBLE);
                            singleBanner.setVisibility(View.VISIBLE);
                        } else {
                            holder.getConvertView().setVisibility(View.GONE);
                        }
                    } else {
                        singleBanner.setVisibility(View.GONE);
                        List<String> slogans = new ArrayList<>();
                        final List<TaggedBanner> shownBanners = new ArrayList<>();
                        // Null banners are skipped in both lists, keeping image URLs and
                        // shownBanners index-aligned.
                        for (TaggedBanner taggedBanner : banners) {
                            if (taggedBanner != null) {
                                slogans.add(taggedBanner.imgUrl);
                                shownBanners.add(taggedBanner);
                            }
                        }
                        banner.setBannerData(slogans);
                        banner.setOnBannerItemClickListener(new HomeBannerLayout.OnBannerItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The click position indexes the banners that were shown.
                                TaggedBanner bannerItem = shownBanners.get(position);
                                if (bannerItem != null) {
                                    // Opens the banner's platform by resource code and banner
                                    // number, then logs a Banner_Click event with the tab's tag
                                    // code, banner number and title.
                                    RebateUtils.openPlatformWithoutConfirm(HomeInnerGoodsFragment.this.getContext(), bannerItem.resourceCode, bannerItem.bannerNo);
                                    BuriedTracker.getInstance().trackEventWithParams(
                                            "Banner_Click",
                                            new MapUtil()
                                                    .put("tagCode", getViewModel().getTagCode())
                                                    .put("bannerNo", bannerItem.bannerNo)
                                                    .put("title", bannerItem.title));
                                }
                            }
                        });
                        banner.setVisibility(View.VISIBLE);
                        if (data.size() >= 2) {
                            singleItem.setData(data.get(1));
                            singleItem.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the right slot in the layout, so
                            // the posted measurement below still reads its size.
                            singleItem.setVisibility(View.INVISIBLE);
                        }
                        // post runs after layout, when singleItem has its real width and height;
                        // reading them directly during a first bind would give 0.
                        singleItem.post(new Runnable() {
                            @Override
                            public void run() {
                                banner.setAspectRatio(singleItem.getWidth(), singleItem.getHeight());
                            }
                        });
                    }
                } else {
                    GoodsStyle1ItemView singleItemLeft = holder.getView(R.id.psiv_home_inner_goods_item_left);
                    GoodsStyle1ItemView singleItemRight = holder.getView(R.id.psiv_home_inner_goods_item_right);
                    // One goods fills the left slot and leaves the right INVISIBLE; a row with
                    // more than two goods shows only the first two.
                    if (data.size() == 1) {
                        singleItemLeft.setData(data.get(0));
                        singleItemLeft.setVisibility(View.VISIBLE);
                        singleItemRight.setVisibility(View.INVISIBLE);
                    } else if (data.size() >= 2) {
                        singleItemLeft.setData(data.get(0));
                        singleItemRight.setData(data.get(1));
                        singleItemLeft.setVisibility(View.VISIBLE);
                        singleItemRight.setVisibility(View.VISIBLE);
                    } else {
                        holder.getConvertView().setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected int getDataItemViewType(int position) {
                List<GoodsListItem> data = this.data.get(position);
                // The row type comes from the first goods' numIid: a numIid the view model
                // recognizes gives ENTRANCE_VIEW_TYPE, and null or empty rows fall back to
                // GOODS_VIEW_TYPE.
                if (data != null && !data.isEmpty() && getViewModel().isEntranceGoods(data.get(0).numIid)) {
                    return ENTRANCE_VIEW_TYPE;
                }
                return GOODS_VIEW_TYPE;
            }
        };
        goodsList.setAdapter(goodsAdapter);
    }

    @Override
    public void onViewModelObserver() {
        super.onViewModelObserver();

        getViewModel().goodsPageData.observe(this, new Observer<GoodsPage>() {
            @Override
            public void onChanged(@Nullable GoodsPage data) {
                if (data != null) {
                    // A new page number ends any refreshing state and is adopted, e.g. pageNum 1
                    // with data.pageNum 2 sets isRefreshing false and pageNum 2. A repeat of the
                    // same page skips this, and a null page is ignored.
                    if (pageNum != data.pageNum) {
                        isRefreshing = false;
                        pageNum = data.pageNum;
                    }
                    setListData(data.hasNext, data.rows, goodsAdapter);
                }
            }
        });
    }

    @Override
    protected void loadData(int page) {
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.view_home_inner_goods_no_data;
    }

    @Override
    protected void onPageChanged(int page) {
        super.onPageChanged(page);
        // Paging goes through the view model, and the results come back through the goodsPageData
        // observer above.
        getViewModel().loadPage(page);
    }

}
