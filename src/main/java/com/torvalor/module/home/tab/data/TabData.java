package com.torvalor.module.home.tab.data;

import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.base.util.MapUtil;
import com.torvalor.module.home.tab.data.model.CartRebateResult;

import java.util.List;

/**
 * Requests of the older tab pages.
 */
public class TabData extends HttpRequests {

    /**
     * Sends the goods read from the cart page; the answer holds those with a coupon or rebate.
     */
    public void queryCartRebate(List<Object> goodsList, BizCallback<CartRebateResult> callback) {
        getWithParams(AppConfig.appBaseUrl + "cartsRebate/query", new MapUtil().put("goodsList", goodsList), callback);
    }
}
