/*
 * Loads one page of rebate orders for the type in the "orderType" argument through OrderListApi,
 * and publishes each result passed to onBizData on orderResultLiveData, which OrderListFragment
 * observes. For page 1 of the all-types list (empty type), it also posts the result as
 * EVENT_ORDER_DATA so OrderActivity can fill its header and hide its loading indicator.
 */
package com.torvalor.module.mine.order;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.mine.order.data.OrderListApi;
import com.torvalor.module.mine.order.data.model.OrderResult;

public class OrderListViewModel extends BizViewModel {
    public MutableLiveData<OrderResult> orderResultLiveData = new MutableLiveData<>();
    private OrderListApi orderRepository = new OrderListApi();

    public String getOrderType() {
        return getArguments().getString("orderType");
    }

    @Override
    protected void loadData() {

    }

    public void loadOrders(int page) {

        orderRepository.fetchOrderList(page, getOrderType(), new BizCallback<OrderResult>(viewState) {
            @Override
            protected void onBizData(@Nullable OrderResult orderResult) {
                // postValue delivers the value on the main thread, whatever thread the callback
                // runs on. A second post made before delivery replaces the first.
                orderResultLiveData.postValue(orderResult);
                // “全部”列表的第一页数据同时交给页面头部展示
                if (page == 1 && StringUtils.isEmpty(getOrderType())) {
                    EventBusHelper.post(new MessageEvent("EVENT_ORDER_DATA", orderResult, null));
                }
            }

            @Override
            protected boolean shouldHandleError(int errorCode, BizResponse response) {
                return false;
            }

            @Override
            protected ViewState getViewState() {
                return null;
            }

            @Override
            protected boolean shouldShowLoading() {
                return false;
            }
        });

    }

    @Override
    public void init() {

    }

}
