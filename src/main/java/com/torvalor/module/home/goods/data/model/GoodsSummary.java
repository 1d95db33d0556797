/*
 * Second row of the product detail list, carrying the title, prices, sales volume, coupon and
 * rebate data. GoodsDetailViewModel fills it field by field from GoodsDetailInfo rather than
 * parsing it from JSON. Prices, the rebate amount and the coupon times are kept as strings; volume
 * is an int.
 */
package com.torvalor.module.home.goods.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 主要信息
 */

public class GoodsSummary extends DetailItem {


    /**
     * 商品编号
     */
    @JSONField(name = "num_iid")
    public String numIid;
    /**
     * 标题
     */
    @JSONField(name = "title")
    public String title;
    /**
     * 原价
     */
    @JSONField(name = "reserve_price")
    public String reservePrice;
    /**
     * 现价
     */
    @JSONField(name = "zk_final_price")
    public String zkFinalPrice;
    /**
     * 月销售量
     */
    @JSONField(name = "volume")
    public int volume;
    /**
     * 优惠券详情
     */
    @JSONField(name = "coupon_info")
    public String couponInfo;
    /**
     * 优惠链接
     */
    @JSONField(name = "coupon_share_url")
    public String couponShareUrl;
    /**
     * 是否天猫
     */
    @JSONField(name = "isTmall")
    public boolean isTmall;
    /**
     * 是否过期
     */
    @JSONField(name = "isCouponOverdue")
    public boolean isCouponOverdue;
    /**
     * 优惠券开始领取时间
     */
    @JSONField(name = "coupon_start_time")
    public String couponStartTime;
    /**
     * 优惠券结束领取时间
     */
    @JSONField(name = "coupon_end_time")
    public String couponEndTime;

    /**
     * 是否有返利
     */
    @JSONField(name = "hasRebate")
    public boolean hasRebate;
    /**
     * 是否有券
     */
    @JSONField(name = "hasCoupon")
    public boolean hasCoupon;
    /**
     * 返利金额
     */
    @JSONField(name = "rebateAmount")
    public String rebateAmount;

    /**
     * Copied from the detail together with the rebate fields above.
     */
    @JSONField(name = "rebateHelpUrl")
    public String rebateHelpUrl;

    //券后价
    @JSONField(name = "finalPrice")
    public String finalPrice;

    @JSONField(name = "activities")
    public ActivityInfo activities;

    /**
     * Type 1, placed after the picture row.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
