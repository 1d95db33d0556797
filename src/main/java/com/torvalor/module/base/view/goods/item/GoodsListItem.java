/*
 * Holds one goods entry as read by fastjson, where each public field is bound through @JSONField
 * to a JSON key. Most keys are snake_case, such as num_iid for numIid, while finalPrice,
 * hasCoupon, hasRebate, rebateAmount, tagCode and source use the field's own name. Prices, volume
 * and coupon amount stay strings; only the two has- flags are booleans.
 */
package com.torvalor.module.base.view.goods.item;

import com.alibaba.fastjson.annotation.JSONField;

public class GoodsListItem {
    //商品id
    @JSONField(name = "num_iid")
    public String numIid;
    //商品名称
    @JSONField(name = "title")
    public String title;
    //商品pict_url
    @JSONField(name = "pict_url")
    public String pictUrl;
    //商品原价
    @JSONField(name = "reserve_price")
    public String reservePrice;
    //商品券后价
    @JSONField(name = "finalPrice")
    public String finalPrice;
    //商品折扣价
    @JSONField(name = "zk_final_price")
    public String zkFinalPrice;
    //商品销量
    @JSONField(name = "volume")
    public String volume;
    //是否有优惠券
    @JSONField(name = "hasCoupon")
    public boolean hasCoupon;
    //优惠券金额
    @JSONField(name = "coupon_info")
    public String couponInfo;
    //是否有返钱
    @JSONField(name = "hasRebate")
    public boolean hasRebate;
    //返钱金额
    @JSONField(name = "rebateAmount")
    public String rebateAmount;
    //标签
    @JSONField(name = "tagCode")
    public String tagCode;

    //来源
    @JSONField(name = "source")
    public String source;
}
