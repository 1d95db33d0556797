package com.torvalor.module.collection;

import com.renvonia.common.base.viewstate.ViewStateHandler;

/**
 * 商品收藏状态修改服务
 */
public interface CollectionCancelService {

    /**
     * 修改商品收藏状态，type 为 add 或 cancel
     */
    void updateCollection(ViewStateHandler viewState, String type, String numIid, String shortTitle, String sellerId,
                          String couponId, String title, String pictUrl, String reservePrice, String zkFinalPrice,
                          String couponInfo, String couponEndTime, Callback callback);

    interface Callback {
        /**
         * 修改成功，type 为请求时的类型
         */
        void onSuccess(String type);
    }
}
