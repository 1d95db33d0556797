/*
 * Shows the coupons the user has claimed, in a pull-to-refresh list with swipe-to-delete rows,
 * reading them from the local RebateSaveStore instead of the network. LeadRebateViewModel posts
 * the store's items to savedRebatesLiveData. The observer either replaces the adapter contents or
 * shows the empty view. Deleting a row removes it from the adapter and from the store at once,
 * with no ViewModel round trip. A "save_rebate" EventBus message handled on the main thread, or a
 * pull-to-refresh, reloads the list from the store.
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
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshListener;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.base.RebateHelper;
import com.torvalor.module.base.RebateSaveStore;
import com.torvalor.module.base.data.model.RebateSaveItem;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.view.RebateEmptyView;
import com.torvalor.module.base.view.SwipeItemLayout;
import com.torvalor.module.mine.R;
import com.torvalor.module.mine.rebate.data.model.LeadRebateResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已领取优惠券列表
 */

public class LeadRebateActivity extends BizActivity<LeadRebateViewModel> {

    private com.renvonia.common.adapter.recycler.CommonAdapter<RebateSaveItem> adapter;
    private PullRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RebateEmptyView emptyView;

    /**
     * Rows currently swiped open, shared by every row delegate. It is emptied whenever another row
     * starts opening or the list is dragged.
     */
    private List<SwipeItemLayout> openedSwipeItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_lead_rebate;
    }

    @Override
    public void bindView(View parent) {
        refreshLayout = findViewById(R.id.pull_refresh);
        recyclerView = findViewById(R.id.lead_list);
        emptyView = findViewById(R.id.empty_view);
    }

    @Override
    public void afterViewBind(View parent, Bundle savedInstanceState) {
        setTitle("已领优惠券");
        // Row views are recycled, so each branch below sets colours, the denomination background
        // and the limit text explicitly for the bound item.
        adapter = new com.renvonia.common.adapter.recycler.CommonAdapter<RebateSaveItem>(LeadRebateActivity.this, R.layout.item_rebate) {
            @Override
            protected void convert(final int position, final ViewHolder holder, final RebateSaveItem item) {
                if (item != null) {
                    TextView tv_rebate_title = (TextView) holder.getView(R.id.tv_goods_title);
                    tv_rebate_title.setText(item.title);
                    ImageView img_rebate = (ImageView) holder.getView(R.id.img_rebate);
                    ImageLoader.load(img_rebate, item.pict_url);

                    TextView tv_rebate_price = (TextView) holder.getView(R.id.tv_zk_price);
                    tv_rebate_price.setText(String.format(UICompatUtils.getString(LeadRebateActivity.this.getContext(), R.string.str_rmb) + "%s", item.zk_final_price));

                    TextView tv_rebate_total_price = (TextView) holder.getView(R.id.tv_total_price);
                    // setFlags replaces every paint flag with strike-through plus anti-alias, so
                    // the original price is drawn crossed out.
                    tv_rebate_total_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    tv_rebate_total_price.setText(String.format(UICompatUtils.getString(LeadRebateActivity.this.getContext(), R.string.str_rmb) + "%s", item.reserve_price));

                    TextView tv_rebate_desc = (TextView) holder.getView(R.id.tv_rebate_denomination);
                    // The coupon amount is parsed from coupon_info by RebateHelper and followed by
                    // the 元券 suffix.
                    tv_rebate_desc.setText(String.format("%s元券", RebateHelper.getCouponAmount(item.coupon_info)));

                    //设置是否过期图片
                    if (StringUtils.isNotEmpty(item.coupon_end_time)) {
                        // If coupon_end_time is empty, default colours, background and an empty
                        // limit text are set for this row.
                        String expired_desc = RebateHelper.getExpireDesc(item.coupon_end_time);
                        // Only an exact match with the expired label selects the grey color_03
                        // text and the unused-coupon background.
                        if ("已过期".equals(expired_desc)) {
                            tv_rebate_title.setTextColor(RebateHelper.getColor(R.color.color_03));
                            tv_rebate_price.setTextColor(RebateHelper.getColor(R.color.color_03));
                            tv_rebate_desc.setBackgroundResource(R.drawable.ic_coupon_bg_unuse);
                        } else {
                            tv_rebate_title.setTextColor(RebateHelper.getColor(R.color.color_01));
                            tv_rebate_price.setTextColor(RebateHelper.getColor(R.color.color_01));
                            tv_rebate_desc.setBackgroundResource(R.drawable.ic_coupon_bg);
                        }
                        // The expiry description is parsed as HTML before it is shown.
                        holder.setText(R.id.tv_rabate_limit, TextStyleUtils.fromHtml(expired_desc));
                    } else {
                        tv_rebate_title.setTextColor(RebateHelper.getColor(R.color.color_01));
                        tv_rebate_price.setTextColor(RebateHelper.getColor(R.color.color_01));
                        tv_rebate_desc.setBackgroundResource(R.drawable.ic_coupon_bg);
                        ((TextView) holder.getView(R.id.tv_rabate_limit)).setText("");
                    }

                    holder.getItemView().setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Opens the coupon detail page for this row's item, seller and coupon
                            // ids.
                            RebateHelper.openRebateDetail(item.title,item.short_title, item.num_iid, item.seller_id,item.coupon_id);
                        }
                    });

                    SwipeItemLayout swipeItemLayout = (SwipeItemLayout) holder.getView(R.id.item_swipe_root);
                    swipeItemLayout.setDelegate(new SwipeItemLayout.Delegate() {
                        @Override
                        public void onOpened(SwipeItemLayout swipeItemLayout) {
                            // Other open rows are closed first, so this row becomes the only
                            // recorded one.
                            closeOpenedSwipeItemLayoutWithAnim();
                            openedSwipeItems.add(swipeItemLayout);
                        }

                        @Override
                        public void onClosed(SwipeItemLayout swipeItemLayout) {
                            openedSwipeItems.remove(swipeItemLayout);
                        }

                        @Override
                        public void onStartOpen(SwipeItemLayout swipeItemLayout) {
                            // Starting to swipe one row collapses the row that was open before.
                            closeOpenedSwipeItemLayoutWithAnim();
                        }
                    });
                    // Deletion is local only. The adapter row and the stored item are both removed
                    // here, with no request.
                    holder.getView(R.id.tv_item_swipe_delete).setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            closeOpenedSwipeItemLayoutWithAnim();
                            // Looks up the row's current index at click time. The store removal
                            // below still runs if the index is NO_POSITION.
                            int adapterPosition = recyclerView.getChildAdapterPosition(holder.getItemView());
                            if (adapterPosition != RecyclerView.NO_POSITION) {
                                adapter.removeItem(adapterPosition);
                            }

                            //缓存中删除
                            RebateSaveStore.getInstance().removeItem(item.num_iid);
                            // Whether to show the empty view is decided from the store contents
                            // after removal, not from the adapter's item count.
                            if (RebateSaveStore.getInstance().getItems() == null
                                    || RebateSaveStore.getInstance().getItems().isEmpty()) {
                                showEmptyView(true);
                            }

                        }
                    });
                }
            }
        };

        //设置Adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Any drag of the list closes open rows, so a swiped row does not stay open while it
        // scrolls out of view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    closeOpenedSwipeItemLayoutWithAnim();
                }
            }
        });

        //下拉刷新设置
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh re-reads the store; the page argument of 1 does not limit which items
                // are returned.
                getViewModel().loadSavedRebates(1);
            }
        });
    }

    /**
     * true shows the empty view with its message and a home-page button. Neither value touches the
     * adapter.
     */
    private void showEmptyView(boolean flag) {
        if (!flag) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyDesc("你还没有领取优惠券哦");
            emptyView.setBtnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    RebateHelper.openHome();
                }
            });
        }
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().savedRebatesLiveData.observe(this, new Observer<LeadRebateResult>() {
            @Override
            public void onChanged(@Nullable LeadRebateResult leadRebateResult) {
                // The refresh indicator is stopped for every result, null included.
                refreshLayout.finishRefresh();
                // The ViewModel posts null when the store has no items, so that case shows the
                // empty view.
                if (leadRebateResult == null
                        || leadRebateResult.list.isEmpty()) {
                    showEmptyView(true);
                } else {
                    showEmptyView(false);
                    adapter.clear();
                    adapter.addAll(leadRebateResult.list);
                    adapter.setLoadMoreEnabled(true);
                    // The inverse of hasMore goes to setNoMore. No load-more listener is set on
                    // this adapter.
                    adapter.setNoMore(leadRebateResult.hasMore ? false : true);
                }
            }
        });

    }

    /**
     * Animates each recorded row closed, then empties the list.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (SwipeItemLayout openedSwipeItem : openedSwipeItems) {
            openedSwipeItem.closeWithAnim();
        }
        openedSwipeItems.clear();
    }

    /**
     * Runs on the main thread. Only events whose type is "save_rebate" reload the list; other
     * types and null events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeadRebateEvent(com.syvilor.common.event.model.MessageEvent event) {
        if (event != null) {
            if ("save_rebate".equals(event.type)) {
                getViewModel().loadSavedRebates(1);
            }
        }
    }
}
