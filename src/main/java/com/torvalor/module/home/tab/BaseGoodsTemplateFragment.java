/*
 * Shows a pull-to-refresh, auto-load-more list of template goods rendered by TemplateAdapter, with
 * a floating button that scrolls back to the top. Pull and scroll-to-end gestures call the view
 * model's loadFirstPage and loadNextPage. Each goods emission replaces the adapter's contents, and
 * the hasNext flag and view-state events end the refresh and load-more animations. Pull-to-refresh
 * is switched on and off by bar-layout events that BaseGoodsCategoryFragment posts from its app
 * bar offset.
 */
package com.torvalor.module.home.tab;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.renvonia.common.base.page.DataEmptyView;
import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.viewstate.NetErrorState;
import com.renvonia.common.base.viewstate.SuccessState;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshLoadMoreListener;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.page.BizFragment;
import com.torvalor.module.base.page.empty.EmptyView;
import com.torvalor.module.base.page.views.networkerror.NetworkErrorView;
import com.torvalor.module.home.R;
import com.torvalor.module.template.adapter.TemplateAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品模版Fragment封装，用于复用
 * 页面管理：商品列表页
 */
public class BaseGoodsTemplateFragment<T extends BaseGoodsTemplateViewModel> extends BizFragment<T>
        implements OnRefreshLoadMoreListener {

    /**
     * Event key shared with BaseGoodsCategoryFragment. The event value is a Boolean that is true
     * when the app bar is fully expanded.
     */
    public static final String BAR_LAYOUT_EVENT_KEY = "bar_layout_event";
    protected RecyclerView recyclerView;
    protected PullRefreshLayout refreshLayout;
    protected TemplateAdapter goodsAdapter;
    protected ImageView goTopButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_template;
    }

    @Override
    public void bindView(View rootView) {
        refreshLayout = (PullRefreshLayout) findViewById(R.id.pull_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.rv_goods_list);
        // The go-top button is built in code, hidden at first, and added to refreshLayout's parent
        // rather than to the list. It is a 40dp square at the bottom right with 10dp margins, so
        // it stays in place while the list scrolls.
        goTopButton = new ImageView(getContext());
        goTopButton.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(40.0F), DensityUtils.dp2px(40.0F));
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.rightMargin = DensityUtils.dp2px(10.0F);
        params.bottomMargin = DensityUtils.dp2px(10.0F);
        goTopButton.setLayoutParams(params);
        goTopButton.setImageResource(R.drawable.ic_go_top);
        ((ViewGroup) refreshLayout.getParent()).addView(goTopButton);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        getTitleBar().hide();
        refreshLayout.setNestedScrollingEnabled(false);
        refreshLayout.setEnableAutoLoadMore(true);
        // This fragment is the listener for both gestures: onRefresh for a pull and onLoadMore for
        // the automatic load at the list's end.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        goodsAdapter = new TemplateAdapter(getLifecycle(), recyclerView);
        goTopButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // When the list is empty, the button is GONE. Once scrolling stops, it is visible unless
        // the first visible item is position 0. While the user drags, it is INVISIBLE, and the
        // settling state leaves it unchanged. The cast assumes a LinearLayoutManager, and a
        // missing manager skips everything.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                if (layoutManager.getItemCount() == 0) {
                    goTopButton.setVisibility(View.GONE);
                    return;
                }

                int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisibleItemPos == 0) {
                        goTopButton.setVisibility(View.INVISIBLE);
                    } else {
                        goTopButton.setVisibility(View.VISIBLE);
                    }
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    goTopButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        ((BaseGoodsTemplateViewModel) getViewModel()).refreshEnabledLiveData.observe(this, new android.arch.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean refreshEnabled) {
                // refreshEnabled is the hasNext flag posted by onGoodsLoaded, and it is negated
                // for the third argument.
                if (refreshEnabled != null) {
                    // 下拉刷新控件的开关控制，true:关闭，false:开放
                    refreshLayout.finishLoadMore(200, true, !refreshEnabled);
                }
            }
        });

        ((BaseGoodsTemplateViewModel) getViewModel()).getViewState().events.success.observe(this, new android.arch.lifecycle.Observer<SuccessState>() {
            @Override
            public void onChanged(@Nullable SuccessState success) {
                // Both success and network error end the pull-down animation, so a failed load
                // does not leave it spinning.
                refreshLayout.finishRefresh(false);
            }
        });
        ((BaseGoodsTemplateViewModel) getViewModel()).getViewState().events.netError.observe(this, new android.arch.lifecycle.Observer<NetErrorState>() {
            @Override
            public void onChanged(@Nullable NetErrorState netError) {
                refreshLayout.finishRefresh(false);
            }
        });
        ((BaseGoodsTemplateViewModel) getViewModel()).getViewState().events.loading.observe(this, new android.arch.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isLoading) {
                // Only a true loading value starts the animation; false is ignored, and the
                // success or error observers end it.
                if (isLoading != null && isLoading) {
                    refreshLayout.showRefreshing();
                }
            }
        });

        ((BaseGoodsTemplateViewModel) getViewModel()).goodsLiveData.observe(this, new android.arch.lifecycle.Observer<List<JSONObject>>() {
            @Override
            public void onChanged(@Nullable List<JSONObject> goods) {
                // A null list is skipped. Each non-null list fully replaces the adapter's
                // contents, because the view model posts its whole accumulated list rather than
                // just the new page.
                if (goods != null) {
                    if (goods.isEmpty()) {
                        getDataEmpty().show();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        getDataEmpty().hide();
                    }
                    refreshLayout.setEnableLoadMore(true);
                    goodsAdapter.clear();
                    goodsAdapter.addData(goods);
                    goodsAdapter.notifyDataSetChanged();
                    // The source id is the activityID parameter, with -categoryId appended when a
                    // category is set. For example, activityID A1 with categoryId 7 gives A1-7.
                    String categoryId = ((BaseGoodsTemplateViewModel) getViewModel()).categoryId;
                    if (StringUtils.isEmpty(categoryId)) {
                        goodsAdapter.setSourceId(((BaseGoodsTemplateViewModel) getViewModel()).getParams().getString(
                                "activityID"));
                    } else {
                        goodsAdapter.setSourceId(((BaseGoodsTemplateViewModel) getViewModel()).getParams().getString
                                ("activityID") + "-" + categoryId);
                    }
                }
            }
        });
    }

    @Override
    public RetryView getRetry() {
        // Created lazily inside fragment_common_float_layout, which the root view must contain,
        // and reused afterwards.
        if (retryView == null) {
            retryView = new NetworkErrorView(((ViewGroup)
                    getRootView().findViewById(R.id.fragment_common_float_layout)), this);
        }
        return retryView;
    }

    @Override
    public DataEmptyView getDataEmpty() {
        // Follows the same lazy pattern, so one empty view is shown and hidden for every emission.
        if (dataEmptyView == null) {
            dataEmptyView = new EmptyView(((ViewGroup)
                    getRootView().findViewById(R.id.fragment_common_float_layout)), true);
        }
        return dataEmptyView;
    }

    /**
     * A pull restarts paging at page 1.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        ((BaseGoodsTemplateViewModel) getViewModel()).loadFirstPage();
    }

    /**
     * Requests whatever page number the view model currently holds.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        ((BaseGoodsTemplateViewModel) getViewModel()).loadNextPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBarPullEvent(MessageEvent event) {
        // Only events with the bar-layout key are handled. Their value must be a non-null Boolean,
        // as BaseGoodsCategoryFragment posts, or the unboxing cast fails.
        if (event == null) {
            return;
        }
        if (StringUtils.equals(BAR_LAYOUT_EVENT_KEY, event.key)) {
            boolean isTop = (Boolean) event.value;
            refreshLayout.setEnableRefresh(isTop);
        }
    }
}
