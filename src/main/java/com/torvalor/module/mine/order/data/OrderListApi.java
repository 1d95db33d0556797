/*
 * Fetches one page of the user's orders for a given status from the server. The result is parsed
 * into OrderResult and handed to the caller's BizCallback.
 */
package com.torvalor.module.mine.order.data;

import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.base.util.MapUtil;
import com.torvalor.module.mine.order.data.model.OrderResult;

public class OrderListApi extends HttpRequests {

    public void fetchOrderList(int page, String orderStatus, BizCallback<OrderResult> model) {
        // The path is appended to AppConfig.appBaseUrl, and orderStatus and page go out as request
        // parameters. The trailing argument is passed through unchanged to getWithParamsAndType.
        getWithParamsAndType(AppConfig.appBaseUrl + "order/grant/getUserOrderList", new MapUtil()
                .put("orderStatus", orderStatus)
                .put("page", page), model, 2);
    }
}
