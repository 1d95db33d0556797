package com.torvalor.module.collection.api;

import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.collection.api.model.ProductPage;

import java.util.Map;

public class ProductStoreApi extends HttpRequests {

    /**
     * 分页查询商品列表
     *
     * @param page     page
     * @param callback callback
     */
    public void queryProducts(int page, BizCallback<ProductPage> callback) {
        // Pages are fetched one at a time; the reply fills ProductPage.
        String url = AppConfig.appBaseUrl + "productStore/queryList";
        Map<String, Object> params = createParams();
        params.put("page", page);
        // Unlike checkProductStored, this uses the variant that takes an extra type argument, 2.
        getWithParamsAndType(url, params,  callback, 2);
    }

    /**
     * 商品收藏状态检测
     *
     * @param type             类型
     * @param numIid           商品Id
     * @param short_title      短标题
     * @param seller_id        卖家id
     * @param coupon_id        优惠券id
     * @param title            标题
     * @param pict_url         主图
     * @param reserve_price    原价
     * @param zk_final_price   折扣价
     * @param coupon_info      优惠券信息
     * @param coupon_end_time  优惠券结束时间
     * @param callback         callback
     */
    public void checkProductStored(
            String type,
            String numIid,
            String short_title,
            String seller_id,
            String coupon_id,
            String title,
            String pict_url,
            String reserve_price,
            String zk_final_price,
            String coupon_info,
            String coupon_end_time,
            BizCallback<Object> callback){
        // The server checks stored state from these product fields, sent under its own snake_case
        // keys.
        String url = AppConfig.appBaseUrl + "productStore/isStore";
        Map<String, Object> params = createParams();
        params.put("type", type);
        // The camelCase argument numIid is sent as num_iid.
        params.put("num_iid"             , numIid);
        params.put("short_title"         , short_title);
        params.put("seller_id"           , seller_id);
        params.put("coupon_id"           , coupon_id);
        params.put("title"               , title);
        params.put("pict_url"            , pict_url);
        params.put("reserve_price"       , reserve_price);
        params.put("zk_final_price"      , zk_final_price);
        params.put("coupon_info"         , coupon_info);
        params.put("coupon_end_time"     , coupon_end_time);
        // The callback gets the raw reply as Object.
        getWithParams(url, params, callback);
    }
}
