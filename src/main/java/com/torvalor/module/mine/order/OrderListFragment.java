/*
 * Shows one tab of rebate orders as a paged list. The order type travels in the "orderType"
 * argument, which OrderListViewModel reads when it requests a page. Results come back through
 * orderResultLiveData and either show the empty layout or go to setListData together with hasNext.
 * OrderActivity's EVENT_PULL_REFRESH event switches pull-to-refresh on and off, and each row is
 * bound from one OrderResult.ListItem.
 */
package com.torvalor.module.mine.order;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonia.common.adapter.RecyclerAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.torvalor.module.base.page.BizPullRefreshFragment;
import com.torvalor.module.mine.R;
import com.torvalor.module.mine.order.data.model.OrderResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BizPullRefreshFragment<OrderListViewModel> {

    public static final String EVENT_PULL_REFRESH = "event_pull_refresh";
    private RecyclerView recyclerView;
    private RecyclerAdapter<OrderResult.ListItem> orderAdapter;

    /**
     * The type is the value that OrderListViewModel.getOrderType returns. An empty string selects
     * all orders and also makes page 1 feed the activity header.
     */
    public static OrderListFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("orderType", type);

        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.pull_refresh_common_recycleview;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.layout_no_order;
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        recyclerView = findViewById(R.id.pull_refresh_recycle_view);
    }

    @Override
    public void afterViewBind(View rootView, Bundle state) {
        super.afterViewBind(rootView, state);
        // Nested scrolling of the refresh layout is turned off; whether refresh is allowed follows
        // the app bar through onBarPullEvent instead.
        pullRefreshLayout.setNestedScrollingEnabled(false);

        // With clipToPadding set to true, rows are clipped at the 10dp top padding instead of
        // scrolling into it.
        recyclerView.setClipToPadding(true);
        recyclerView.setPadding(0, DensityUtils.dp2px(10.0F), 0, 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Rows are bound from item_order, and a null item leaves the reused row unchanged.
        orderAdapter = new RecyclerAdapter<OrderResult.ListItem>(getContext(), R.layout.item_order) {
            @Override
            protected void convert(int position, ViewHolder holder, OrderResult.ListItem orderItem) {

                if (orderItem == null) {
                    return;
                }

                ImageView goodsLogo = holder.getView(R.id.iv_goods_logo);
                TextView rebate = holder.getView(R.id.tv_rebate);
                TextView payment = holder.getView(R.id.tv_payment);
                LinearLayout orderFlow = holder.getView(R.id.lty_order_flow);

                ShapeButton status = holder.getView(R.id.view_order_status);

                ImageLoader.display(goodsLogo, orderItem.pict_url);

                holder.setText(R.id.tv_goods_title, orderItem.title);

                // Example: with rebateAmount "3.20", the text is "佣金 " followed by the str_rmb
                // string and then 3.20.
                rebate.setText(String.format("佣金 %s%s", UICompatUtils.getString(getContext(), R.string.str_rmb),
                        orderItem.rebateAmount));

                payment.setText(String.format("付款金额 %s%s", UICompatUtils.getString(getContext(), R.string.str_rmb),
                        orderItem.paymentAmount));

                // The container is emptied before rebuilding because row views are reused. Each
                // flow string becomes its own 13sp TextView, and every line after the first gets
                // 8dp of top padding. A flow of three strings adds three lines with top padding 0,
                // 8dp and 8dp.
                orderFlow.removeAllViews();
                if (orderItem.orderFlow != null && !orderItem.orderFlow.isEmpty()) {

                    orderFlow.removeAllViews();

                    for (int i = 0; i < orderItem.orderFlow.size(); i++) {
                        TextView textView = new TextView(getContext());
                        textView.setText(orderItem.orderFlow.get(i));
                        textView.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_03));
                        textView.setTextSize(13f);
                        if (i > 0) {
                            textView.setPadding(0, DensityUtils.dp2px(8.0F), 0, 0);
                        }
                        orderFlow.addView(textView);
                    }

                }

                // Only the three known statuses set text and colors: SETTLED and UNSETTLED share
                // the same colors, and INVALID uses grey. Any other value leaves the button as it
                // was.
                if (StringUtils.isNotEmpty(orderItem.orderStatus)) {
                    switch (orderItem.orderStatus) {
                        case "UNSETTLED":
                            status.setText("待结算");
                            status.setTextColor(UICompatUtils.parseColor("#FF8691"));
                            status.setDefaultColor(UICompatUtils.parseColor("#FFF5F5"));
                            break;
                        case "SETTLED":
                            status.setText("已结算");
                            status.setTextColor(UICompatUtils.parseColor("#FF8691"));
                            status.setDefaultColor(UICompatUtils.parseColor("#FFF5F5"));
                            break;
                        case "INVALID":
                            status.setText("已失效");
                            status.setTextColor(UICompatUtils.parseColor("#999999"));
                            status.setDefaultColor(UICompatUtils.parseColor("#F8F8F8"));
                            break;
                    }
                }
            }
        };

        recyclerView.setAdapter(orderAdapter);

        // Runs last, after the adapter is attached, so the first page's data has an adapter to
        // land in.
        pullRefreshLayout.autoRefresh();

    }

    @Override
    public void onViewModelObserver() {

        super.onViewModelObserver();
        // In the empty check, && binds tighter than ||, so pageNum matters only for an empty list.
        // A null list shows the empty layout on any page.
        getViewModel().orderResultLiveData.observe(this, new Observer<OrderResult>() {
            @Override
            public void onChanged(@Nullable OrderResult result) {
                // A null result, or an empty first page, shows the empty layout. Load-more is
                // enabled only once data arrives, and hasNext decides whether more pages follow;
                // an empty later page keeps the rows shown and ends the load-more.
                if (result == null || result.list == null || result.list.isEmpty() && pageNum <= 1) {
                    setEmptyVisible(true);
                } else {
                    pullRefreshLayout.setEnableLoadMore(true);
                    setEmptyVisible(false);
                    setListData(result.hasNext, result.list, orderAdapter);
                }
            }
        });
    }

    @Override
    protected void loadData(int page) {
        // Both the base class's page load and page changes go through loadOrders with the page
        // number; the ViewModel's own no-argument loadData does nothing.
        getViewModel().loadOrders(page);
    }

    @Override
    protected void onPageChanged(int page) {
        super.onPageChanged(page);

        getViewModel().loadOrders(page);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBarPullEvent(MessageEvent o) {
        if (o == null) {
            return;
        }
        if (StringUtils.equals(EVENT_PULL_REFRESH, o.type)) {
            // The payload is unboxed to boolean. OrderActivity always posts a Boolean with this
            // type, and other event types such as EVENT_ORDER_DATA are filtered out above.
            boolean canRefresh = (boolean) o.data;
            pullRefreshLayout.setEnableRefresh(canRefresh);
        }
    }

}
