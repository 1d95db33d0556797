/*
 * Shows the user's favourited coupons in a pull-to-refresh, paged list whose rows can be swiped
 * open to reveal a delete button. CollectionRebateViewModel supplies data through three LiveData
 * streams. collectionLiveData replaces the whole list, appendLiveData adds the next page, and
 * removedPositionLiveData removes one row after the server accepts an un-favourite request.
 * Pull-to-refresh, load-more and the load-more retry click all go through loadPage. onResume
 * starts the refresh layout the first time and reloads page 1 directly on later resumes. Every row
 * delegate shares openedSwipeItems, so a row starting to open first closes any row already open.
 */
package com.torvalor.module.mine.rebate;

import android.arch.lifecycle.Observer;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.adapter.loadmore.LoadMoreListener;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshListener;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.base.RebateHelper;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.view.RebateEmptyView;
import com.torvalor.module.base.view.SwipeItemLayout;
import com.torvalor.module.mine.R;
import com.torvalor.module.mine.rebate.data.model.CollectionRebateResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏优惠券列表
 */

public class CollectionRebateActivity extends BizActivity<CollectionRebateViewModel> {

    /**
     * Binds CollectionRebateItem rows to the item_rebate layout. The collectionLiveData observer
     * clears and refills it, and the appendLiveData observer adds to its end.
     */
    private com.renvonia.common.adapter.recycler.CommonAdapter<CollectionRebateResult.CollectionRebateItem> adapter;
    private PullRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RebateEmptyView emptyView;

    /**
     * Rows currently swiped open. onOpened adds to it; onClosed and
     * closeOpenedSwipeItemLayoutWithAnim take rows out of it.
     */
    private List<SwipeItemLayout> openedSwipeItems = new ArrayList<>();
    /**
     * Set to false after the first onResume, so only the first resume uses the refresh layout's
     * own refresh.
     */
    private boolean firstResume = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_rebate;
    }

    @Override
    public void bindView(View parent) {
        refreshLayout = findViewById(R.id.pull_refresh);
        recyclerView = findViewById(R.id.collection_list);
        emptyView = findViewById(R.id.empty_view);
    }

    @Override
    public void afterViewBind(View parent, Bundle savedInstanceState) {
        setTitle("我的收藏");

        // convert runs each time a recycled row view is bound to an item. Each branch below
        // therefore sets the colours, the denomination background and the limit text explicitly,
        // so a reused row does not keep the styling of its previous item.
        adapter = new com.renvonia.common.adapter.recycler.CommonAdapter<CollectionRebateResult.CollectionRebateItem>(CollectionRebateActivity.this, R.layout.item_rebate) {

            @Override
            protected void convert(int position, ViewHolder holder, CollectionRebateResult.CollectionRebateItem item) {
                // A null item leaves the row's views as they are.
                if (item != null) {
                    TextView tv_rebate_title = (TextView) holder.getView(R.id.tv_goods_title);
                    tv_rebate_title.setText(item.title);
                    ImageView img_rebate = (ImageView) holder.getView(R.id.img_rebate);
                    ImageLoader.load(img_rebate, item.pictUrl);

                    TextView tv_rebate_price = (TextView) holder.getView(R.id.tv_zk_price);
                    // The str_rmb string becomes the prefix of the format pattern, followed by
                    // zkFinalPrice. For example, zkFinalPrice "9.90" gives the str_rmb text
                    // followed by 9.90.
                    tv_rebate_price.setText(String.format(UICompatUtils.getString(CollectionRebateActivity.this.getContext(), R.string.str_rmb) + "%s", item.zkFinalPrice));

                    TextView tv_rebate_total_price = (TextView) holder.getView(R.id.tv_total_price);
                    // setFlags replaces all paint flags with strike-through plus anti-alias, so
                    // the original price is drawn crossed out.
                    tv_rebate_total_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    tv_rebate_total_price.setText(String.format(UICompatUtils.getString(CollectionRebateActivity.this.getContext(), R.string.str_rmb) + "%s", item.reservePrice));

                    TextView tv_rebate_desc = (TextView) holder.getView(R.id.tv_rebate_denomination);
                    // The amount comes from RebateHelper parsing couponInfo and is followed by the
                    // 元券 suffix.
                    tv_rebate_desc.setText(String.format("%s元券", RebateHelper.getCouponAmount(item.couponInfo)));

                    //设置是否过期图片
                    if (StringUtils.isNotEmpty(item.couponEndTime)) {
                        // If couponEndTime is empty, the unexpired styling is applied and the limit
                        // text is cleared.
                        String expired_desc = RebateHelper.getExpireDesc(item.couponEndTime);
                        // Only an exact match with the expired label returned by getExpireDesc
                        // selects the grey color_03 text and the unused-coupon background. Any
                        // other description is styled as a valid coupon.
                        if ("已过期".equals(expired_desc)) {
                            tv_rebate_title.setTextColor(RebateHelper.getColor(R.color.color_03));
                            tv_rebate_price.setTextColor(RebateHelper.getColor(R.color.color_03));
                            tv_rebate_desc.setBackgroundResource(R.drawable.ic_coupon_bg_unuse);
                        } else {
                            tv_rebate_title.setTextColor(RebateHelper.getColor(R.color.color_01));
                            tv_rebate_price.setTextColor(RebateHelper.getColor(R.color.color_01));
                            tv_rebate_title.setTextColor(RebateHelper.getColor(R.color.color_01));
                            tv_rebate_price.setTextColor(RebateHelper.getColor(R.color.color_01));
                            tv_rebate_desc.setBackgroundResource(R.drawable.ic_coupon_bg);
                        }
                        // The expiry description is passed through fromHtml, so any markup in it
                        // is rendered rather than shown as text.
                        holder.setText(R.id.tv_rabate_limit, TextStyleUtils.fromHtml(expired_desc));
                    } else {
                        tv_rebate_title.setTextColor(RebateHelper.getColor(R.color.color_01));
                        tv_rebate_price.setTextColor(RebateHelper.getColor(R.color.color_01));
                        tv_rebate_desc.setBackgroundResource(R.drawable.ic_coupon_bg);
                        holder.setText(R.id.tv_rabate_limit, "");
                    }

                    // Tapping anywhere on the row opens the coupon detail page with this item's
                    // title, short title, item id, seller id and coupon id.
                    holder.getItemView().setOnClickListener(new OnSingleClickListener() {

                        @Override
                        public void onSingleClick(View v) {
                            RebateHelper.openRebateDetail(item.title,item.shortTitle,item.numIid,item.sellerId,item.couponId);
                        }
                    });

                    SwipeItemLayout swipeItemLayout = (SwipeItemLayout) holder.getView(R.id.item_swipe_root);
                    // The delegate is set again on every bind, so a recycled layout reports to the
                    // same shared openedSwipeItems list.
                    swipeItemLayout.setDelegate(new SwipeItemLayout.Delegate() {
                        @Override
                        public void onOpened(SwipeItemLayout swipeItemLayout) {
                            // Any other open row is closed before this one is recorded, leaving
                            // this row as the only entry.
                            closeOpenedSwipeItemLayoutWithAnim();
                            openedSwipeItems.add(swipeItemLayout);
                        }

                        @Override
                        public void onClosed(SwipeItemLayout swipeItemLayout) {
                            openedSwipeItems.remove(swipeItemLayout);
                        }

                        @Override
                        public void onStartOpen(SwipeItemLayout swipeItemLayout) {
                            // Closing at the start of the swipe collapses the previously open row
                            // while the user is still dragging the new one.
                            closeOpenedSwipeItemLayoutWithAnim();
                        }
                    });
                    holder.getView(R.id.tv_item_swipe_delete).setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // The open row is closed before the request goes out, so the list does
                            // not keep an open layout for a row that is about to disappear.
                            closeOpenedSwipeItemLayoutWithAnim();
                            // The row's current adapter index is looked up when delete is clicked.
                            int adapterPosition = recyclerView.getChildAdapterPosition(holder.getItemView());
                            // getChildAdapterPosition returns NO_POSITION when the view is no
                            // longer tied to an adapter item. In that case no request is sent.
                            if (adapterPosition != RecyclerView.NO_POSITION) {
                                // The row is not removed here. It disappears only when the
                                // ViewModel posts this position to removedPositionLiveData after
                                // the cancel call succeeds.
                                getViewModel().cancelCollect(adapterPosition, item.numIid, item.title, item.shortTitle, item.sellerId, item.couponId, item.pictUrl, item.reservePrice, item.zkFinalPrice, item.couponInfo, item.couponEndTime);
                            }
                        }
                    });
                }
            }
        };

        //设置Adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Asks for the page after currentPage; for example, with currentPage 2 it requests
                // page 3. The ViewModel drops the reply unless page 3 is still exactly currentPage
                // + 1 when it arrives.
                getViewModel().loadPage(getViewModel().currentPage + 1);
            }
        });
        adapter.setOnLoadMoreFailedClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // This runs after loadMoreFailed and retries the same next page.
                getViewModel().loadPage(getViewModel().currentPage + 1);
            }
        });

        //下拉刷新设置
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 resets currentPage in the ViewModel and its result replaces the list.
                getViewModel().loadPage(1);
            }
        });

    }

    /**
     * true shows the empty view with its message and a button that opens the home page. Neither
     * value changes the adapter contents.
     */
    private void showEmptyView(boolean flag) {
        if (!flag) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyDesc("你还没有收藏优惠券哦");
            emptyView.setBtnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    RebateHelper.openHome();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the refresh layout runs its own refresh. On each later resume page 1
        // is reloaded directly, so changes made while away from this screen are picked up.
        if (firstResume) {
            refreshLayout.autoRefresh();
            firstResume = false;
        } else {
            getViewModel().loadPage(1);
        }


    }

    @Override
    public void onViewModelObserver() {
        getViewModel().collectionLiveData.observe(this, new Observer<CollectionRebateResult>() {
            @Override
            public void onChanged(@Nullable CollectionRebateResult collectionRebateResult) {
                // Called for every result, null included, so the refresh indicator also stops when
                // a load fails.
                refreshLayout.finishRefresh();
                // The ViewModel posts null for a failed page-1 load. The activity treats a
                // failure, a null list and an empty list the same way.
                if (collectionRebateResult == null
                        || collectionRebateResult.list == null
                        || collectionRebateResult.list.isEmpty()) {
                    showEmptyView(true);
                } else {
                    showEmptyView(false);
                    // Clearing before addAll makes a page-1 result replace the list instead of
                    // adding to it.
                    adapter.clear();
                    adapter.addAll(collectionRebateResult.list);
                    adapter.setLoadMoreEnabled(true);
                    // hasMore false becomes setNoMore(true), which stops further load-more
                    // requests.
                    adapter.setNoMore(collectionRebateResult.hasMore ? false : true);
                }
            }
        });

        getViewModel().appendLiveData.observe(this, new Observer<CollectionRebateResult>() {
            @Override
            public void onChanged(@Nullable CollectionRebateResult collectionRebateResult) {
                // A null append means the next page failed. loadMoreFailed leads to the retry
                // click handler, which requests the same page again.
                if (collectionRebateResult == null) {
                    adapter.loadMoreFailed();
                } else {
                    adapter.addAll(collectionRebateResult.list);
                    // finishLoadMore receives the inverse of hasMore, so the last page ends
                    // paging.
                    adapter.finishLoadMore(collectionRebateResult.hasMore ? false : true);
                }

            }
        });
        getViewModel().removedPositionLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Null values are skipped, so only a delivered index removes a row.
                if (integer != null) {
                    // Removes the row at the index captured when delete was clicked.
                    adapter.removeItem(integer);
                }
            }
        });
    }


    /**
     * Closes each recorded row with animation, then empties the list. It is called from swipe
     * callbacks and before a delete request.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (SwipeItemLayout openedSwipeItem : openedSwipeItems) {
            openedSwipeItem.closeWithAnim();
        }
        openedSwipeItems.clear();
    }

}
