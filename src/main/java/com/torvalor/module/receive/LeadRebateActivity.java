/*
 * Shows the user's saved coupon goods in a pull-to-refresh list backed by LeadRebateCache. The
 * view model reads the cache and posts a LeadRebateResult, and onViewModelObserver renders it or
 * shows the empty view. A swipe-delete removes an item from both the adapter and the cache. A pull
 * or a "save_rebate" event reloads from offset 1. afterViewBind uses the view fields that bindView
 * assigns, so bindView has to run first.
 */
package com.torvalor.module.receive;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshListener;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.adapter.GoodsAdapter;
import com.torvalor.module.base.data.model.GoodsInfoItem;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.page.empty.DataEmptyView;
import com.torvalor.module.base.view.SwipeItemLayout;
import com.torvalor.module.mine.R;
import com.torvalor.module.receive.cache.LeadRebateCache;
import com.torvalor.module.receive.result.LeadRebateResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeadRebateActivity extends BizActivity<LeadRebateViewModel> {

    private PullRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DataEmptyView emptyView;
    private GoodsAdapter adapter;
    /**
     * Each layout held here is closed, and the list emptied, as soon as the user starts dragging
     * the list.
     */
    private List<SwipeItemLayout> openedSwipeItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_lead_rebate;
    }

    @Override
    public void bindView(View parentView) {
        refreshLayout = findViewById(R.id.pull_refresh);
        recyclerView = findViewById(R.id.lead_list);
        emptyView = findViewById(R.id.empty_view);
    }

    @Override
    public void afterViewBind(View parentView, Bundle savedInstanceState) {
        setTitle("已领优惠券");
        adapter = new GoodsAdapter(getActivity(), "lead");
        adapter.setDeleteListener(new GoodsAdapter.DeleteListener() {
            @Override
            public void onDelete(int position, GoodsInfoItem item) {
                // Removes the row from the adapter first, then the cache entry keyed by num_iid.
                // The empty check reads the cache, not the adapter, so the empty view appears once
                // the last stored item is gone.
                adapter.removeItem(position);
                LeadRebateCache.getInstance().removeItem(item.num_iid);

                if (LeadRebateCache.getInstance().getItems() == null || LeadRebateCache.getInstance().getItems().isEmpty()) {
                    showEmptyView(true);
                }

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the start of a user drag closes open swipe rows; settling and idle states
                // leave them as they are.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    closeOpenedSwipeItemLayoutWithAnim();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Always reloads from offset 1; loadRebates does not read the offset and returns
                // the whole cached list.
                getViewModel().loadRebates(1);
            }
        });
    }

    /**
     * Hiding returns early. Showing also sets the empty message and an action that goes home
     * through RebateUtils.openHome.
     */
    private void showEmptyView(boolean show) {
        if (!show) {
            emptyView.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setEmptyDesc("你还没有领取优惠券哦");
        emptyView.setOnActionClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                RebateUtils.openHome();
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().resultLiveData.observe(this, new Observer<LeadRebateResult>() {
            @Override
            public void onChanged(@Nullable LeadRebateResult rebateResult) {
                // The refresh indicator is stopped for every result, including null, so a pull
                // always ends.
                refreshLayout.finishRefresh();
                // A null result or an empty goods list shows the empty view. Otherwise old rows
                // are cleared before the new list is set, so a reload replaces rows rather than
                // appending them. The view model sends hasMore false, so setEnd(true) marks the
                // list end.
                if (rebateResult != null && !rebateResult.goods.isEmpty()) {
                    showEmptyView(false);
                    adapter.clearData();
                    adapter.setData(rebateResult.goods);
                    adapter.setFooterEnabled(true);
                    adapter.setEnd(!rebateResult.hasMore);
                } else {
                    showEmptyView(true);
                }
            }
        });
    }

    /**
     * Closes every tracked swipe row, then forgets them, so the next drag starts from an empty
     * list.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (SwipeItemLayout layout : openedSwipeItems) {
            layout.close();
        }
        openedSwipeItems.clear();
    }

    /**
     * Runs on the main thread; the "save_rebate" name, which LeadRebateCache posts after a save or
     * update, reloads the list so it shows the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeadRebateEvent(MessageEvent event) {
        if (event == null) return;
        if ("save_rebate".equals(event.name)) {
            getViewModel().loadRebates(1);
        }
    }
}
