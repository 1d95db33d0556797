/*
 * Renders the account tab: a header that differs between logged-in and logged-out users, a banner,
 * a grid of shortcut items, a list of menu rows, and fixed help and setting rows. Page content
 * arrives through the view model's pageData LiveData and fills these views. The userVisible
 * LiveData and the query_user_other_info event rebuild the header through updateStatusBar. The
 * loggedIn field is written only by isStatusBarVisible and read by updateStatusBar and the scroll
 * listener, so the header and the title bar fade follow the login state seen at the last status
 * bar check. Views are looked up in bindView before afterViewBind attaches listeners and adapters
 * to them.
 */
package com.torvalor.module.home.tab;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.adapter.CommonAdapter;
import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.ui.widget.ExGridView;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.account.AccountBindCallback;
import com.torvalor.module.account.AccountBinder;
import com.torvalor.module.account.UserInfoProvider;
import com.torvalor.module.base.alibaba.auth.AlibabaAuthManager;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.view.PreferenceGroup;
import com.torvalor.module.base.view.PreferenceView;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.base.BaseHomeTabFragment;
import com.torvalor.module.home.tab.data.model.MineAccountData;
import com.torvalor.module.home.tab.view.HomeBannerLayout;
import com.torvalor.module.home.tab.view.MineWithAccountHeaderView;
import com.torvalor.module.home.tab.view.MineWithoutAccountHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseHomeTabFragment<MineViewModel> {
    private View titleBarView;

    private HomeBannerLayout bannerLayout;

    private PreferenceGroup itemGroup;

    private PreferenceGroup otherItemGroup;

    private PreferenceView settingView;

    private PreferenceView helpView;

    private LinearLayout topContainer;

    private ExGridView gridView;

    private String helpUrl;

    private CommonAdapter<MineAccountData.MenuItem> adapter;

    private MineWithAccountHeaderView withAccountHeader;

    private MineWithoutAccountHeaderView withoutAccountHeader;

    private NestedScrollView scrollView;

    /**
     * Login state as read by isStatusBarVisible; false until that method first runs.
     */
    private boolean loggedIn;
    /**
     * 顶部背景，登录时，显示，未登录时，透明
     */
    private Drawable titleBarBackground;

    /**
     * Receives the activity results passed on by onActivityResult; assigned in afterViewBind.
     */
    private AlibabaAuthManager alibabaHelper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void bindView(View parentView) {
        super.bindView(parentView);

        scrollView = findViewById(R.id.nsv_mine_scroll);
        titleBarView = findViewById(R.id.view_mine_title_bar);
        bannerLayout = findViewById(R.id.market_banner);
        itemGroup = findViewById(R.id.item_group);
        otherItemGroup = findViewById(R.id.group_mine_other_items);
        helpView = findViewById(R.id.help);
        settingView = findViewById(R.id.setting);
        topContainer = findViewById(R.id.rl_top_container);
        gridView = findViewById(R.id.gv_mine_items);
        bannerLayout.setRatio(750, 180);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);
        itemGroup.setLineLeftMargin(0);
        otherItemGroup.setLineLeftMargin(0);
        helpView.setOnClickListener(clickListener);
        settingView.setOnClickListener(clickListener);
        alibabaHelper = AlibabaAuthManager.getInstance();

        // Each grid cell loads its icon and title and opens the item's route through
        // Router.execute. The click listener is set again on every convert because cell views are
        // recycled between positions, and the closure must capture the item now shown.
        adapter = new CommonAdapter<MineAccountData.MenuItem>(getContext(), R.layout.view_mine_item_grid_item) {
            @Override
            protected void convert(int position, ViewHolder holder, final MineAccountData.MenuItem item) {
                ImageLoader.load((ImageView) holder.getView(R.id.iv_mine_item_grid_item_icon), item.icon);
                holder.setText(R.id.tv_mine_item_grid_item_label, item.title);
                holder.getConvertView().setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        Router.execute(item.route);
                    }
                });
            }
        };
        gridView.setAdapter(adapter);
        // mutate gives this drawable its own state, so the alpha changes below do not also change
        // other views that share the same background resource.
        titleBarBackground = titleBarView.getBackground().mutate();
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Scroll distance over which the title bar fades in: 88dp, converted to pixels once
            // when the listener is created.
            int topThreshold = DensityUtils.dp2px(88);

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The fade runs only while logged in; when logged out, titleBarView is hidden and
                // the shared title bar is shown. Alpha grows linearly with scroll. With a 264px
                // threshold, scrollY 132 gives 132/264*255 = 127.5, truncated to 127. Past the
                // threshold alpha stays at 255, and the getAlpha check skips redundant sets.
                if (titleBarBackground != null && loggedIn) {
                    if (scrollY <= topThreshold) {
                        titleBarBackground.setAlpha((int) (scrollY / (float) topThreshold * 255));
                    } else {
                        if (titleBarBackground.getAlpha() < 255) {
                            titleBarBackground.setAlpha(255);
                        }
                    }
                }
            }
        });
        // Starts fully transparent, so the title bar background shows nothing until the user
        // scrolls.
        if (titleBarBackground != null) {
            titleBarBackground.setAlpha(0);
        }
    }

    /**
     * Puts the header that matches loggedIn into topContainer. When logged in, the shared title
     * bar is hidden, titleBarView is shown, and the account header's mode follows which of phone
     * and Taobao are bound. When logged out, the shared title bar returns and the login header is
     * used. Each header is built the first time it is needed and reused after that.
     */
    public void updateStatusBar() {
        View toReplace = null;
        if (loggedIn) {
            getTitleBar().hide();
            titleBarView.setVisibility(View.VISIBLE);
            final UserInfoProvider userInfoProvider = ServiceLocator.getService(UserInfoProvider.class);
            if (withAccountHeader == null) {
                withAccountHeader = new MineWithAccountHeaderView(getContext());
                // The button re-reads both bindings at click time. Only phone bound starts Taobao
                // binding, and only Taobao bound starts phone binding; both or neither do nothing.
                withAccountHeader.setOnBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean hasPhone = userInfoProvider.isPhoneBound();
                        boolean hasTaobao = userInfoProvider.isTaobaoBound();
                        if (hasPhone && !hasTaobao) {
                            bindTaobao();
                        } else if (hasTaobao && !hasPhone) {
                            bindAccount();
                        }
                    }
                });
            }
            boolean hasPhone = userInfoProvider.isPhoneBound();
            boolean hasTaobao = userInfoProvider.isTaobaoBound();
            // When neither account is bound, no show method is called, so the header keeps the
            // mode it last displayed.
            if (hasPhone && hasTaobao) {
                withAccountHeader.showLoggedIn();
            } else if (hasPhone) {
                withAccountHeader.showBindTaobao();
            } else if (hasTaobao) {
                withAccountHeader.showBindPhone();
            }
            toReplace = withAccountHeader;
            // With a positive status bar height, titleBarView becomes the title bar height plus
            // that height (for example 48px plus a 72px status bar gives 120px). topContainer is
            // padded by the same amount, so the header starts below the status bar.
            int statusBarHeight = getStatusBar().getHeight(getActivity());
            if (statusBarHeight > 0) {
                titleBarView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.height_title_bar) + statusBarHeight));
                topContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
                topContainer.setPadding(0, statusBarHeight, 0, 0);
            }
        } else {
            getTitleBar().show();
            titleBarView.setVisibility(View.GONE);
            // Replaces any top padding left from the logged-in layout with only a 10dp bottom
            // padding.
            topContainer.setPadding(0, 0, 0, DensityUtils.dp2px(10));
            if (withoutAccountHeader == null) {
                withoutAccountHeader = new MineWithoutAccountHeaderView(getContext());
                withoutAccountHeader.setOnBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLogin();
                    }
                });
            }
            toReplace = withoutAccountHeader;
            topContainer.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        }
        // The parent check skips rebuilding when the right header is already shown. Otherwise
        // removeAllViews detaches the previous header before the new one is added.
        ViewParent parent = toReplace.getParent();
        if (parent != topContainer) {
            topContainer.removeAllViews();
            topContainer.addView(toReplace);
        }
    }

    private void openLogin() {
        Navigator.navigate("login/show");
    }

    /**
     * Re-checks the Taobao binding before binding, so a tap after a completed bind does nothing.
     * The bind uses the view model's activity and the TAOBAO type; only success shows a toast.
     */
    private void bindTaobao() {
        final UserInfoProvider userInfoProvider = ServiceLocator.getService(UserInfoProvider.class);
        boolean hasTaobao = userInfoProvider.isTaobaoBound();
        if (!hasTaobao) {
            ServiceLocator.getService(AccountBinder.class).bind(((MineViewModel) getViewModel()).getActivity(), "TAOBAO", new AccountBindCallback() {
                @Override
                public void onSuccess() {
                    getToast().show("账号绑定成功");
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Same flow as bindTaobao for the phone account, but it uses the fragment's activity and the
     * binder overload without a type. The local loggedIn holds the phone binding and does not
     * touch the field.
     */
    private void bindAccount() {
        final UserInfoProvider userInfoProvider = ServiceLocator.getService(UserInfoProvider.class);
        boolean loggedIn = userInfoProvider.isPhoneBound();
        if (!loggedIn) {
            ServiceLocator.getService(AccountBinder.class).bind(getActivity(), new AccountBindCallback() {
                @Override
                public void onSuccess() {
                    getToast().show("账号绑定成功");
                }

                @Override
                public void onFailure() {
                }
            });

        }
    }

    @Override
    public void onViewModelObserver() {
        ((MineViewModel) getViewModel()).userVisible.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Only a true value refreshes the header; false and null are ignored.
                if (aBoolean != null && aBoolean) {
                    updateStatusBar();
                }
            }
        });

        ((MineViewModel) getViewModel()).pageData.observe(this, new Observer<MineAccountData>() {
            @Override
            public void onChanged(@Nullable MineAccountData mineAccountData) {
                // A null payload leaves every view as it was.
                if (mineAccountData != null) {
                    // 帮助中心
                    helpUrl = mineAccountData.helpUrl;

                    // banner 广告
                    if (mineAccountData.banners != null && !mineAccountData.banners.isEmpty()) {
                        bannerLayout.setVisibility(View.VISIBLE);
                        final List<MineAccountData.BannerItem> bannerItems = mineAccountData.banners;
                        final List<String> images = new ArrayList<>();
                        final List<String> routes = new ArrayList<>();
                        // images and routes are filled together, so their indexes stay in step.
                        // For banners A, B and C where B has no image, both lists hold A then C,
                        // and a click on position 1 opens C's route.
                        for (MineAccountData.BannerItem item : bannerItems) {
                            // 没有图片或者没有跳转路由，过滤掉这个广告Item
                            if (!TextUtils.isEmpty(item.image) && !TextUtils.isEmpty(item.route)) {
                                images.add(item.image);
                                routes.add(item.route);
                            }
                        }
                        bannerLayout.setBannerData(images);
                        // Each update replaces the previous click listener, so clicks use this
                        // update's routes.
                        bannerLayout.setOnBannerItemClickListener(new HomeBannerLayout.OnBannerItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Router.execute(routes.get(position));
                            }
                        });
                    } else {
                        bannerLayout.setVisibility(View.GONE);
                    }

                    // 菜单项
                    if (mineAccountData.menuItems != null && !mineAccountData.menuItems.isEmpty()) {
                        // Rows are rebuilt from scratch on every update, so items from earlier
                        // data do not pile up.
                        itemGroup.removeAllViews();
                        for (final MineAccountData.MenuItem menuItem : mineAccountData.menuItems) {
                            itemGroup.addView(createMenuItem(getContext(), menuItem));
                        }
                        itemGroup.setVisibility(View.VISIBLE);
                    } else {
                        itemGroup.setVisibility(View.GONE);
                    }

                    // The account header exists only after updateStatusBar has run while logged
                    // in; until then, the account info from an update is not applied.
                    if(withAccountHeader != null){
                        withAccountHeader.setAccountData(mineAccountData.accountInfo);
                    }

                    // With no grid items, the grid and the item group's top line are hidden.
                    // Otherwise the adapter's contents are replaced rather than appended to.
                    if (mineAccountData.gridItems == null || mineAccountData.gridItems.isEmpty()) {
                        gridView.setVisibility(View.GONE);
                        itemGroup.setVisibilityTopLine(View.GONE);
                    } else {
                        adapter.clear();
                        adapter.addAll(mineAccountData.gridItems);
                        gridView.setVisibility(View.VISIBLE);
                        itemGroup.setVisibilityTopLine(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // alibabaHelper is null until afterViewBind runs; results are handed on together with the
        // fragment's activity.
        if (alibabaHelper != null) {
            alibabaHelper.handleActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    /**
     * Builds one white menu row of height_item_60. Info text and icon are set only when non-empty,
     * otherwise the row keeps its defaults. A click opens the route through
     * Navigator.navigateRaw, unlike grid and banner items, which use Router.execute.
     */
    private PreferenceView createMenuItem(Context context, final MineAccountData.MenuItem menuItem) {
        PreferenceView result = new PreferenceView(context);

        // layout
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getActivity().getResources().getDimension(R.dimen.height_item_60));
        result.setBackgroundColor(Color.WHITE);
        result.setLayoutParams(layoutParams);

        // title
        result.getTitleView().setText((CharSequence) menuItem.title);

        // hint
        if (StringUtils.isNotEmpty(menuItem.info)) {
            // info is parsed as HTML, so markup in it is shown as styled text.
            result.getInfoTextView().setText(TextStyleUtils.fromHtml(menuItem.info));
        }

        // icon
        if (StringUtils.isNotEmpty(menuItem.icon)) {
            ImageLoader.load(result.getLeftIcon(), menuItem.icon);
        }

        result.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Navigator.navigateRaw(getActivity(), menuItem.route);
            }
        });

        return result;
    }

    /**
     * Besides answering, this refreshes the loggedIn field, which updateStatusBar and the scroll
     * fade depend on. The status bar is visible only when logged out.
     */
    @Override
    protected boolean isStatusBarVisible() {
        UserInfoProvider userInfoProvider = ServiceLocator.getService(UserInfoProvider.class);
        loggedIn = userInfoProvider.isLogin();
        return !loggedIn;
    }

    /**
     * EventBus delivers these on the main thread, so views can be changed directly. The three
     * names are checked independently: logout scrolls to the top, query_user_other_info rebuilds
     * the header, and event_bind_weixin reloads the page data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThreadEvent(MessageEvent event) {
        if (event == null) {
            return;
        }

        if ("event_logout".equals(event.name)) {
            scrollView.scrollTo(0, 0);
        }

        if ("query_user_other_info".equals(event.name)) {
            updateStatusBar();
        }
        if ("event_bind_weixin".equals(event.name)) {
            ((MineViewModel) getViewModel()).loadMineData();
        }
    }

    @Override
    public String getTabName() {
        return "mine";
    }

    @Override
    protected boolean isStatusBarDarkText() {
        return true;
    }

    /**
     * panel监听器，处理单击行为的监听器
     */
    OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // One listener serves both rows, which are told apart by identity. helpUrl is whatever
            // the latest page data carried and is null until the first page data arrives.
            if (v == settingView) {
                Navigator.navigate("setting/show");
            } else if (v == helpView) {
                Navigator.navigateRaw(getContext(), helpUrl);
            }
        }
    };
}
