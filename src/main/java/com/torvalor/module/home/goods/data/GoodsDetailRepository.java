/*
 * Builds the HTTP requests for the product detail screen and the product route: the detail, the
 * similar goods and the outbound link. Each method adds an endpoint name to AppConfig.appBaseUrl,
 * fills a parameter map and hands the callback to the HttpRequests base methods. No state is kept
 * between calls.
 */
package com.torvalor.module.home.goods.data;

import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.base.util.MapUtil;
import com.torvalor.module.home.goods.data.model.GoodsAlikeList;
import com.torvalor.module.home.goods.data.model.GoodsDetailInfo;
import com.torvalor.module.home.goods.data.model.GoodsLink;

import java.util.Map;

/**
 * 商品详情
 */
public class GoodsDetailRepository extends HttpRequests {

    /**
     * 商品详情
     *
     * @param source 来源
     * @param numIid 商品id
     */
    public void queryDetail(String source,
                            String numIid,
                            String title,
                            String shortTitle,
                            String sellerId,
                            String couponId,
                            BizCallback<GoodsDetailInfo> callback) {

        String url = AppConfig.appBaseUrl + "doPostQueryGoodsDetailList";

        // Arguments are put as given, so a null argument becomes a null map value. The keys use
        // the server's snake_case names.
        Map<String, Object> params = createParams();
        params.put("source", source);
        params.put("num_iid", numIid);
        params.put("title", title);
        params.put("short_title", shortTitle);
        params.put("seller_id", sellerId);
        params.put("coupon_id", couponId);
        // Unlike the other two requests, this one goes through getWithParamsAndType with an extra
        // argument of 4.
        getWithParamsAndType(url, params, callback, 4);
    }

    /**
     * 相似商品
     *
     * @param searchKey 搜索关键字
     * @param goodsId   商品ID
     */
    public void queryAlikeGoods(String searchKey, String goodsId, BizCallback<GoodsAlikeList> callback) {

        String url = AppConfig.appBaseUrl + "doPostQueryAlikeGoodsList";
        Map<String, Object> params = createParams();
        // These keys are camelCase, unlike num_iid in the detail and link requests.
        params.put("searchKey", searchKey);
        params.put("goodsId", goodsId);
        getWithParams(url, params, callback);

    }

    /**
     * 获取跳转链接
     */
    public void queryGoodsLink(String goodsId,
                               String source,
                               BizCallback<GoodsLink> callback) {

        String url = AppConfig.appBaseUrl + "getGoodsLink";

        // Builds the map with MapUtil instead of createParams; the keys are num_iid and source.
        getWithParams(url, new MapUtil()
                .put("num_iid", goodsId)
                .put("source", source), callback);
    }
}
