/*
 * Shows the user's collected goods as a paged list with pull-to-refresh, load-more, retry and
 * per-row delete. User actions call into CollectionRebateViewModel, and three LiveData streams
 * flow back: first-page results replace the list, load-more results append, and removed items are
 * taken out of the adapter. The first resume refreshes through the pull layout; later resumes
 * reload page 1 directly. An empty or failed first page shows an empty view whose action opens the
 * home screen.
 */
package com.torvalor.module.collection;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvonia.common.adapter.loadmore.LoadMoreListener;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshListener;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.adapter.GoodsAdapter;
import com.torvalor.module.base.data.model.GoodsInfoItem;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.page.empty.DataEmptyView;
import com.torvalor.module.collection.api.model.ProductPage;
import com.torvalor.module.mine.R;

public class CollectionRebateActivity extends BizActivity<CollectionRebateViewModel> {
    private PullRefreshLayout pullRefreshLayout;
    private RecyclerView recyclerView;
    private GoodsAdapter adapter;

    /**
     * True only until the first onResume, so the pull animation runs on the first display and not
     * on returns.
     */
    private boolean firstLoad = true;
    private DataEmptyView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_rebate;
    }

    @Override
    public void bindView(View rootView) {
        pullRefreshLayout = findViewById(R.id.pull_refresh);
        recyclerView = findViewById(R.id.collection_list);
        emptyView = findViewById(R.id.empty_view);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        setTitle("我的收藏");
        // The adapter is created with the "collection" tag.
        adapter = new GoodsAdapter(getActivity(), "collection");
        adapter.setDeleteListener(new GoodsAdapter.DeleteListener() {
            @Override
            public void onDelete(int position, GoodsInfoItem finalItem) {
                // The item goes along so its row is removed only after the server accepts the
                // cancel, wherever it stands by then. Arguments follow cancelCollection's order,
                // with title before short_title.
                getViewModel().cancelCollection(finalItem, finalItem.num_iid, finalItem.title, finalItem.short_title,
                        finalItem.seller_id, finalItem.coupon_id, finalItem.pict_url, finalItem.reserve_price,
                        finalItem.zk_final_price, finalItem.coupon_info, finalItem.coupon_end_time);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one delivered; the view model drops a reply
                // that is no longer the next page.
                getViewModel().loadCollection(getViewModel().currentPage + 1);
            }
        });
        adapter.setRetryListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Retries the same page after a failed load, since currentPage advances only when
                // a page arrives.
                getViewModel().loadCollection(getViewModel().currentPage + 1);
            }
        });
        pullRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull always starts again at page 1, which also resets currentPage in the view
                // model.
                getViewModel().loadCollection(1);
            }
        });
    }

    /**
     * Hiding the empty view does not touch the adapter; the list is filled only by the observers.
     */
    private void showEmptyView(boolean show) {
        if (!show) {
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyDesc("你还没有收藏优惠券哦");
            emptyView.setOnActionClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    RebateUtils.openHome();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume starts a refresh through the pull layout; later resumes, e.g. after
        // returning from another screen, reload page 1 without the pull animation.
        if (firstLoad) {
            pullRefreshLayout.autoRefresh();
            firstLoad = false;
        } else {
            getViewModel().loadCollection(1);
        }
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().listLiveData.observe(this, new Observer<ProductPage>() {
            @Override
            public void onChanged(@Nullable ProductPage data) {
                // Runs for every first-page result, including the null posted on error, so the
                // spinner always stops.
                pullRefreshLayout.finishRefresh();
                // Null means the request failed; an empty list means nothing is collected, and
                // both show the empty view.
                if (data == null || data.goodsList == null || data.goodsList.isEmpty()) {
                    showEmptyView(true);
                } else {
                    showEmptyView(false);
                    // Page 1 replaces the whole list, so old rows are cleared before adding.
                    adapter.clear();
                    adapter.addData(data.goodsList);
                    adapter.setFooterEnabled(true);
                    // hasNext false marks the end so load-more stops asking.
                    adapter.setEnd(!data.hasNext);
                }
            }
        });
        getViewModel().loadMoreLiveData.observe(this, new Observer<ProductPage>() {
            @Override
            public void onChanged(@Nullable ProductPage data) {
                // A null page means the load failed, so the footer switches to its error state.
                if (data == null) {
                    adapter.showError();
                } else {
                    adapter.addData(data.goodsList);
                    // The end flag is refreshed with each appended page.
                    adapter.showEnd(!data.hasNext);
                }
            }
        });
        getViewModel().removedItemLiveData.observe(this, new Observer<GoodsInfoItem>() {
            @Override
            public void onChanged(@Nullable GoodsInfoItem item) {
                // A null item is ignored.
                if (item != null) {
                    // Removes by item rather than position, so the row goes even if the list moved
                    // after the delete tap.
                    adapter.removeItem(item);
                }
            }
        });
    }
}
