/*
 * Builds the home tab screen: a search bar, a pull-to-refresh wrapper, a grid of function entries,
 * a banner strip, and a row of platform tabs paired with pages of goods fragments. After bindView
 * has found the views, afterViewBind sets up each section once. onViewModelObserver subscribes to
 * HomeViewModel's LiveData so that each push fills or hides the matching section. The refresh
 * listener calls loadHomeData, and the refreshDone value closes the spinner. The platforms list is
 * shared: the platforms observer refills it, and the anonymous pager adapter reads it by position.
 */
package com.torvalor.module.home.tab.fragment;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.renvonia.common.adapter.AdapterViewHolder;
import com.renvonia.common.adapter.CommonAdapter;
import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.base.page.BaseDialog;
import com.renvonia.common.base.page.impl.TempDialogFragment;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshListener;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ExGridView;
import com.syvilor.common.util.DensityUtils;
import com.torvalor.module.base.util.MapUtil;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.umeng.buried.BuriedTracker;
import com.torvalor.module.base.view.CustomViewPager;
import com.torvalor.module.base.view.dialog.DialogHandler;
import com.torvalor.module.base.view.dialog.PageEvent;
import com.torvalor.module.base.view.dialog.Priority;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.model.home.Banner;
import com.torvalor.module.home.tab.model.home.FunctionEntry;
import com.torvalor.module.home.tab.model.home.NavigationEntry;
import com.torvalor.module.home.tab.model.home.PopupInfo;
import com.torvalor.module.home.tab.activities.HomeActivitiesDialog;
import com.torvalor.module.home.tab.fragment.base.BaseTabFragment;
import com.torvalor.module.home.tab.fragment.inner.HomeInnerGoodsFragment;
import com.torvalor.module.home.tab.view.HomeBannerLayout;
import com.torvalor.module.home.tab.view.GoodsPlatformIndicatorItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseTabFragment<HomeViewModel> {

    /**
     * 搜索栏容器
     */
    private RelativeLayout searchContainer;
    // 搜索栏
    private TextView searchBox;
    // 下拉刷新
    private PullRefreshLayout pullRefreshLayout;
    // AppBar
    private AppBarLayout appBarLayout;

    // 功能入口
    private ExGridView entranceGrid;
    /**
     * Created in initEntranceGrid. The entrances observer calls setData on it, so it must exist
     * before that observer receives a non-empty list.
     */
    private CommonAdapter<FunctionEntry> entranceAdapter;

    // Banner
    private HomeBannerLayout bannerLayout;

    // 平台Tab
    private ScrollIndicatorView platformIndicator;
    private CustomViewPager platformViewPager;
    /**
     * The pager adapter's count, tab-view and page methods all read this list. The platforms
     * observer clears and refills this same instance rather than replacing it, so the adapter
     * keeps pointing at live data.
     */
    private List<NavigationEntry> platforms;
    private com.shizhefei.view.indicator.c.a platformPagerAdapter;

    /**
     * Stores the tab key in the arguments bundle under "parameter_tab_key", which survives
     * fragment recreation.
     */
    public static HomeFragment newInstance(String tabKey) {
        Bundle args = new Bundle();
        args.putString("parameter_tab_key", tabKey);

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void bindView(View view) {
        // Each view is cast to the type its layout id is expected to hold; a different widget
        // under that id fails here with a ClassCastException.
        searchContainer = (RelativeLayout) findViewById(R.id.relative_home_search_container);
        searchBox = (TextView) findViewById(R.id.tv_home_search_box);
        pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.layout_home_pull_refresh);
        appBarLayout = (AppBarLayout) findViewById(R.id.layout_home_app_bar);

        entranceGrid = (ExGridView) findViewById(R.id.gv_home_entrance);
        bannerLayout = (HomeBannerLayout) findViewById(R.id.layout_home_banner);

        platformIndicator = (ScrollIndicatorView) findViewById(R.id.view_home_goods_platform_indicator);
        platformViewPager = (CustomViewPager) findViewById(R.id.vp_home_goods_platform_container);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        super.afterViewBind(view, savedInstanceState);

        // The default title bar is hidden, leaving the search container at the top of the screen.
        getTitleBar().hide();

        // Despite its name, this call sets up the search bar: its height and its click handling.
        updateTabVisibility();
        initPullRefresh();
        initEntranceGrid();
        initBanner();
        initPlatformTabs();
    }

    /**
     * 初始化搜索栏
     */
    private void updateTabVisibility() {
        // 搜索栏
        int statusBarHeight = getStatusBar().getStatusBarHeight(getActivity());
        // The container is resized only when a status bar height is reported. It becomes 53dp plus
        // that height; for example, at density 3 with a 72px status bar that is 159 + 72 = 231px.
        // When the height is 0, the layout's own size stays.
        if (statusBarHeight > 0) {
            searchContainer.setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(53.0F) + statusBarHeight));
        }
        searchBox.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only the tap is handled here; the view model builds the search page link from
                // its own keyword, not from the hint text shown in the box.
                getViewModel().openSearchPage();
            }
        });
    }

    /**
     * 初始化下拉刷新
     */
    private void initPullRefresh() {
        // The same listener serves manual pulls and the refresh started below, so both reload all
        // three home sections.
        pullRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getViewModel().loadHomeData();
            }
        });
        // Called only after the listener is attached, so the refresh started here has a handler to
        // call.
        pullRefreshLayout.autoRefresh();
    }

    /**
     * 初始化Banner
     */
    private void initBanner() {
        // The banner's proportions and corner radius are fixed before any data arrives, so later
        // banner updates only change images and clicks.
        bannerLayout.setAspectRatio(355, 94);
        bannerLayout.setCorner(30.0F);
    }

    /**
     * 初始化功能入口
     */
    private void initEntranceGrid() {
        // Each grid cell loads its icon from imgUrl and shows the title. It gets a click handler
        // bound to that cell's entry, which is captured as final so the handler reads the entry
        // the cell was built for.
        entranceAdapter = new CommonAdapter<FunctionEntry>(getContext(), R.layout.view_home_entrance_item) {
            @Override
            protected void convert(int position, AdapterViewHolder holder, final FunctionEntry entry) {
                ImageLoader.load((ImageView) holder.getView(R.id.iv_home_entrance_item_icon), entry.imgUrl);
                holder.setText(R.id.tv_home_entrance_item_name, entry.title);
                holder.getConvertView().setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The platform is opened first, and then the Function_Entry_Click event is
                        // recorded with the entry number and title under the "INDEX_TAG" tag code.
                        RebateUtils.openPlatform(HomeFragment.this.getContext(), entry.resourceCode, entry.entryNo, true);
                        // 点击功能入口埋点
                        BuriedTracker.getInstance().trackEventWithParams("Function_Entry_Click", new MapUtil()
                                .put("tagCode", "INDEX_TAG")
                                .put("entryNo", entry.entryNo)
                                .put("title", entry.title));
                    }
                });
            }
        };

        // The adapter is attached with no data; the grid shows nothing until the entrances
        // observer passes it a list.
        entranceGrid.setAdapter(entranceAdapter);
    }

    /**
     * 初始化平台Tab
     */
    private void initPlatformTabs() {
        platformIndicator.setSplitAuto(false);
        // A tab view switches to the selected style once its impress scale passes 0.5, so the
        // style flips halfway through a swipe. Views that are not GoodsPlatformIndicatorItem are ignored.
        com.shizhefei.view.indicator.a.a onTransitionListener = new com.shizhefei.view.indicator.a.a() {

            @Override
            public void a(View view, int nextIndex, float nextImpressScale) {
                if (view instanceof GoodsPlatformIndicatorItem) {
                    if (nextImpressScale > 0.5) {
                        ((GoodsPlatformIndicatorItem) view).setSelectedStyle();
                    } else {
                        ((GoodsPlatformIndicatorItem) view).setUnselectedStyle();
                    }
                }
            }
        };
        platformIndicator.setOnTransitionListener(onTransitionListener);
        // Created empty before the adapter that reads it, so the count method returns 0 until the
        // platforms observer fills the list.
        platforms = new ArrayList<>();
        platformPagerAdapter = new com.shizhefei.view.indicator.c.a(getChildFragmentManager()) {

            @Override
            public int b() {
                // Reports the live size of the shared list, so the count changes as soon as the
                // observer refills it.
                return platforms.size();
            }

            @Override
            public View a(int position, View convertView, ViewGroup container) {
                // A new GoodsPlatformIndicatorItem is built on every call and convertView is not reused. A
                // null entry yields a tab with no title.
                GoodsPlatformIndicatorItem textView = new GoodsPlatformIndicatorItem(HomeFragment.this.getContext());
                // The position indexes directly into the shared list, so the tab views follow list
                // order.
                NavigationEntry nav = platforms.get(position);
                if (nav != null) {
                    textView.setIndicatorText(nav.title, nav.subTitle);
                }
                return textView;
            }

            @Override
            public Fragment c(int position) {
                // Only the first tab's page gets the extra "INDEX_JINGXUAN_TAG" entrance value;
                // every other page is built from its navigation code alone.
                if (position == 0) {
                    // 第一个Tab使用精选Tag
                    return HomeInnerGoodsFragment
                            .newInstanceWithEntrance(platforms.get(position).navigationCode, "INDEX_JINGXUAN_TAG");
                }
                return HomeInnerGoodsFragment.newInstance(platforms.get(position).navigationCode);
            }

            @Override
            public int a(Object object) {
                // Returns POSITION_NONE for every object, which is the value a pager adapter gives
                // to report that an item is no longer present.
                return FragmentStatePagerAdapter.POSITION_NONE;
            }
        };
        // Pairs the indicator with the view pager. The page adapter and the selection listener are
        // attached to this pairing, not to either view alone.
        com.shizhefei.view.indicator.c indicatorViewPager = new com.shizhefei.view.indicator.c(platformIndicator, platformViewPager);
        indicatorViewPager.a(false);
        indicatorViewPager.b(4);
        indicatorViewPager.a(platformPagerAdapter);
        indicatorViewPager.a(new com.shizhefei.view.indicator.c.e() {
            @Override
            public void a(int preSelected, int currentSelected) {
                // Looks up the entry at the new selection and records Platform_Nav_Click with its
                // navigation code and title under "INDEX_NAV_TAG". Null entries are not recorded.
                NavigationEntry nav = platforms.get(currentSelected);
                if (nav != null) {
                    BuriedTracker.getInstance().trackEventWithParams("Platform_Nav_Click", new MapUtil()
                            .put("tagCode", "INDEX_NAV_TAG")
                            .put("navigationCode", nav.navigationCode)
                            .put("title", nav.title));

                }
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().searchHint.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String hint) {
                // A null or empty hint leaves the current text in place, so the layout's default
                // text stays until a real hint arrives.
                if (StringUtils.isNotEmpty(hint)) {
                    searchBox.setText(hint);
                }
            }
        });
        getViewModel().entrances.observe(this, new Observer<List<FunctionEntry>>() {
            @Override
            public void onChanged(@Nullable List<FunctionEntry> functionEntries) {
                // A null or empty list hides the whole grid. Otherwise the adapter's data is
                // replaced and the grid is shown again, which undoes an earlier hide.
                if (functionEntries == null || functionEntries.isEmpty()) {
                    entranceGrid.setVisibility(View.GONE);
                } else {
                    entranceAdapter.setData(functionEntries);
                    entranceGrid.setVisibility(View.VISIBLE);
                }
            }
        });
        getViewModel().banners.observe(this, new Observer<List<Banner>>() {
            @Override
            public void onChanged(@Nullable final List<Banner> banners) {
                if (banners == null || banners.isEmpty()) {
                    bannerLayout.setVisibility(View.GONE);
                } else {
                    // The URL list and shownBanners skip null entries together, so click position
                    // i still maps to the i-th image shown. For [A, null, B], the images are A and
                    // B, and a click at position 1 opens B.
                    List<String> imgUrlList = new ArrayList<>();
                    final List<Banner> shownBanners = new ArrayList<>();
                    for (Banner banner : banners) {
                        if (banner != null) {
                            imgUrlList.add(banner.imgUrl);
                            shownBanners.add(banner);
                        }
                    }
                    bannerLayout.setBannerData(imgUrlList);
                    // The click listener is replaced on every update, so clicks read the non-null
                    // banners from the latest emission.
                    bannerLayout.setOnBannerItemClickListener(new HomeBannerLayout.OnBannerItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Banner banner = shownBanners.get(position);
                            if (banner != null) {
                                // Opens the banner's resource code and banner number, then records
                                // Banner_Click with "INDEX_BANNER_TAG".
                                RebateUtils.openPlatformWithoutConfirm(HomeFragment.this.getContext(), banner.resourceCode, banner.bannerNo);

                                // 点击Banner埋点
                                BuriedTracker.getInstance().trackEventWithParams("Banner_Click", new MapUtil()
                                        .put("tagCode", "INDEX_BANNER_TAG")
                                        .put("bannerNo", banner.bannerNo)
                                        .put("title", banner.title));

                            }
                        }
                    });
                    // Made visible only after the data and the listener are set, so a previously
                    // hidden banner reappears already filled.
                    bannerLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        getViewModel().platforms.observe(this, new Observer<List<NavigationEntry>>() {
            @Override
            public void onChanged(@Nullable List<NavigationEntry> navigationEntries) {
                // With no entries, both the tab row and the pager are hidden together; a later
                // non-empty list shows them again.
                if (navigationEntries == null || navigationEntries.isEmpty()) {
                    platformIndicator.setVisibility(View.GONE);
                    platformViewPager.setVisibility(View.GONE);
                } else {
                    platformIndicator.setVisibility(View.VISIBLE);
                    platformViewPager.setVisibility(View.VISIBLE);
                    // The list is refilled in place before c() is called on the adapter, so
                    // anything the adapter reads afterwards sees the new entries.
                    platforms.clear();
                    platforms.addAll(navigationEntries);
                    platformPagerAdapter.c();
                }
            }
        });
        getViewModel().refreshDone.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean refreshDone) {
                // Only an explicit true closes the refresh; null and false are ignored. The view
                // model posts true once per finished request, so the first request to finish ends
                // the spinner.
                if (refreshDone != null && refreshDone) {
                    pullRefreshLayout.finishRefresh();
                }
            }
        });

        getViewModel().activityPopup.observe(this, new Observer<PopupInfo>() {
            @Override
            public void onChanged(@Nullable final PopupInfo popupInfo) {
                if (null != popupInfo) {
                    // 弹出弹窗
                    final PageEvent pageEvent = PageEvent.create(Priority.DEFAULT,
                            new PageEvent.PageFactory() {
                                @Override
                                public BaseDialog createDialog(final PageEvent event) {
                                    HomeActivitiesDialog dialog = HomeActivitiesDialog.builder(HomeFragment.this.getActivity())
                                            .setPopupData(popupInfo)
                                            .build();
                                    // On dismiss, the same event handed to createDialog is
                                    // released back to the DialogHandler.
                                    dialog.setOnDismissListener(new TempDialogFragment.OnDismissListener() {
                                        @Override
                                        public void onDismiss(Dialog dialog) {
                                            // 释放弹窗
                                            DialogHandler.getInstance().release(event);
                                        }
                                    });

                                    return dialog;
                                }
                            });

                    // Only the PageEvent is queued here, not a dialog; the popup data captured by
                    // the factory is used when the dialog is eventually built.
                    DialogHandler.getInstance().enqueue(pageEvent);
                }
            }
        });
    }

    @Override
    public String defaultTabKey() {
        // This key is used when no tab key was supplied.
        return "home";
    }

    @Override
    protected boolean isStatusPaddingHidden() {
        return true;
    }

    @Override
    protected boolean shouldFitStatusBar() {
        return true;
    }
}
