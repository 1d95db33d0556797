/*
 * Shows the user's received coupons in a top list filled from locally stored data, with a paged
 * two-column goods grid from the server below it. Pull to refresh resets the view model's page to
 * 1, posts the stored coupons again and requests the first grid page. Load more requests the
 * current page, which PageLoadHelper advances through onNextPage. The view model's refreshSignal,
 * a successful login and a logout each scroll back to the top; the signal also starts an automatic
 * refresh. Load more stays off until a first page returns items.
 */
package com.torvalor.module.home.tab;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renvonia.common.adapter.PagedAdapter;
import com.renvonia.common.adapter.RecyclerAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshLoadMoreListener;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.adapter.GoodsAdapter;
import com.torvalor.module.base.data.model.GoodsInfoItem;
import com.torvalor.module.base.page.helper.PageLoadHelper;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.view.RebateEmptyView;
import com.torvalor.module.base.view.util.FastScrollGridLayoutManager;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.base.BaseHomeTabFragment;
import com.torvalor.module.home.tab.data.model.CouponPageData;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiveCouponFragment extends BaseHomeTabFragment<ReceiveCouponViewModel> {

    private AppBarLayout appBarLayout;

    private RecyclerView couponList;

    private ShapeButton allButton;

    private RebateEmptyView emptyView;

    private View emptyContainer;

    private PullRefreshLayout pullRefresh;

    private RecyclerView recycleList;

    private View alikeLine;

    private RecyclerAdapter<GoodsInfoItem> guessAdapter;

    private GoodsAdapter leadAdapter;

    private ImageView goTopButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_receive_coupon;
    }

    @Override
    public void bindView(View parentView) {
        super.bindView(parentView);
        appBarLayout = findViewById(R.id.app_bar_layout);
        couponList = findViewById(R.id.list_receive);
        allButton = findViewById(R.id.btn_all);
        emptyView = findViewById(R.id.view_empty);
        pullRefresh = findViewById(R.id.pull_refresh);
        recycleList = findViewById(R.id.list_recycle);
        alikeLine = findViewById(R.id.view_alike_line);
        goTopButton = findViewById(R.id.img_go_top);
        emptyContainer = findViewById(R.id.view_empty_container);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);
        getTitleBar().setTitle("已领优惠券");
        pullRefresh.setNestedScrollingEnabled(false);
        pullRefresh.setEnableRefresh(true);
        pullRefresh.setNestedScrollingEnabled(false);
        // Load more starts disabled and is switched on only when page 1 of the grid returns items.
        pullRefresh.setEnableLoadMore(false);
        FastScrollGridLayoutManager layoutManager = new FastScrollGridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        recycleList.setLayoutManager(layoutManager);
        pullRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getViewModel().requestCoupons();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // page must be reset before requestCoupons, which reads it when building the
                // request.
                getViewModel().page = 1;
                getViewModel().loadCachedCoupons();
                getViewModel().requestCoupons();
            }
        });

        leadAdapter = new GoodsAdapter(getActivity(), "lead", false);
        couponList.setLayoutManager(new LinearLayoutManager(getContext()));
        couponList.setAdapter(leadAdapter);
        allButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Navigator.navigate("coupon/receive");
            }
        });

        guessAdapter = new GoodsAdapter(getActivity(), "guess_love");
        recycleList.setAdapter(guessAdapter);

        // The go-top button shows only when scrolling stops away from the first item. It hides
        // while the user drags and keeps its current state while the list settles.
        recycleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int position = 0;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (position == 0) {
                        goTopButton.setVisibility(View.INVISIBLE);
                    } else {
                        goTopButton.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    goTopButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // 返回顶部
        goTopButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                recycleList.smoothScrollToPosition(0);
                appBarLayout.setExpanded(true);
            }
        });
    }

    @Override
    public void onViewModelObserver() {

        getViewModel().couponList.observe(this, new Observer<List<GoodsInfoItem>>() {
            @Override
            public void onChanged(@Nullable final List<GoodsInfoItem> list) {
                // Ends the refresh indicator whenever stored coupons are posted, whatever the
                // state of the grid request.
                pullRefresh.finishRefresh();
                // Null or empty data clears and hides the list and the all button, then shows the
                // empty view, whose button opens home tab 0.
                if (list == null || list.isEmpty()) {
                    leadAdapter.clear();
                    leadAdapter.notifyChanged();
                    allButton.setVisibility(View.GONE);
                    couponList.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                    emptyView.setBtnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            RebateUtils.openHomeTab(0);
                        }
                    });
                } else {
                    couponList.setVisibility(View.VISIBLE);
                    allButton.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                    leadAdapter.setData(list);
                }
            }
        });

        getViewModel().pageResult.observe(this, new Observer<CouponPageData>() {
            @Override
            public void onChanged(@Nullable CouponPageData pageData) {
                // Only a missing or empty first page counts as empty. An empty later page still
                // goes to showPagedList, and a null later page changes nothing.
                if ((pageData == null || pageData.list.isEmpty()) && getViewModel().page == 1) {
                    guessAdapter.clear();
                    alikeLine.setVisibility(View.GONE);
                    pullRefresh.setEnableLoadMore(false);
                } else {
                    // On the first page, the app bar's first child gets only the scroll flag, so
                    // the coupon header scrolls away with the grid. Load more and the divider line
                    // are switched on at the same time.
                    if (getViewModel().page == 1) {
                        // 滚动到卡券下
                        View child = appBarLayout.getChildAt(0);
                        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) child.getLayoutParams();
                        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                        child.setLayoutParams(params);

                        pullRefresh.setEnableLoadMore(true);
                        alikeLine.setVisibility(View.VISIBLE);
                    }
                    if (pageData != null) {
                        showPagedList(pageData.isEnd, pageData.list, guessAdapter);
                    }
                }
            }
        });

        getViewModel().refreshSignal.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // A true signal scrolls to the top, expands the app bar and starts an automatic
                // refresh; false and null are ignored.
                if (aBoolean != null && aBoolean) {
                    recycleList.smoothScrollToPosition(0);
                    appBarLayout.setExpanded(true);
                    pullRefresh.autoRefresh();
                }
            }
        });
    }

    /**
     * A new PageLoadHelper handles each result against the view model's current page. page
     * advances in onNextPage, so the next load more asks for the following page. The empty and
     * no-more cases need no extra work here.
     */
    protected <T> void showPagedList(boolean isEnd, List<T> data, final PagedAdapter<T, ViewHolder> adapter) {
        new PageLoadHelper<T>(pullRefresh, adapter) {
            @Override
            protected void onEmpty() {

            }

            @Override
            protected void onNoMore() {

            }

            @Override
            protected void onNextPage() {
                getViewModel().page = getViewModel().page + 1;
            }
        }.handle(isEnd, getViewModel().page, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmptyEvent(MessageEvent event) {
        if (event == null) {
            return;
        }

        // A successful login and a logout both reset the scroll position and expand the app bar;
        // any other event is ignored.
        if (StringUtils.equals(event.name, "event_login_succ") ||
                StringUtils.equals(event.name, "event_logout")) {
            recycleList.smoothScrollToPosition(0);
            appBarLayout.setExpanded(true);
        }
    }

    @Override
    public String getTabName() {
        return "receive";
    }
}
