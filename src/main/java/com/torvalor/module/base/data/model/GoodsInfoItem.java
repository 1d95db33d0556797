/*
 * Holds one goods entry exchanged as JSON through fastjson, with each JSONField name equal to the
 * JSON key it maps. It implements Serializable, so a whole item can go through Java serialization.
 * builder() and the chained setters fill an item in one expression. Only some fields have setters;
 * isTmall, coupon_start_time, coupon_share_url, finalPrice, source, volume and tagImgs are filled
 * by direct field access or by parsing.
 */
package com.torvalor.module.base.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GoodsInfoItem implements Serializable {
    /**
     * The snake_case fields keep the JSON key spelling as their Java names, so each annotation
     * name and field name are identical.
     */
    @JSONField(name = "num_iid")
    public String num_iid;
    @JSONField(name = "isTmall")
    public boolean isTmall;
    @JSONField(name = "short_title")
    public String    short_title;
    @JSONField(name = "pict_url")
    public String    pict_url;
    @JSONField(name = "seller_id")
    public String    seller_id;
    /**
     * 优惠券ID
     */
    @JSONField(name = "coupon_id")
    public String coupon_id;
    /**
     * 优惠券生效时间
     */
    @JSONField(name = "coupon_start_time")
    public String coupon_start_time;
    /**
     * 优惠券失效时间
     */
    @JSONField(name = "coupon_end_time")
    public String coupon_end_time;
    /**
     * 优惠券信息
     */
    @JSONField(name = "coupon_info")
    public String coupon_info;
    @JSONField(name = "coupon_share_url")
    public String coupon_share_url;
    /**
     * 最终券后价
     */
    @JSONField(name = "finalPrice")
    public String finalPrice;
    // 是否有返利
    @JSONField(name = "hasRebate")
    public boolean hasRebate;
    // 是否有优惠券
    @JSONField(name = "hasCoupon")
    public boolean hasCoupon;
    /**
     * itemType is excluded from JSON in both directions, so it is only set and read in code and
     * stays 0 after parsing.
     */
    @JSONField(deserialize = false, serialize = false)
    public int itemType;
    // 返利金额
    @JSONField(name = "rebateAmount")
    public String rebateAmount;
    @JSONField(name = "source")
    public String source;
    /**
     * A missing volume key leaves the int at its default of 0.
     */
    @JSONField(name = "volume")
    public int volume;
    /**
     * No default list is assigned, so tagImgs stays null when the key is absent.
     */
    @JSONField(name = "tagImgs")
    public List<String> tagImgs;
    /**
     * Like reserve_price, finalPrice and rebateAmount, this price is a string kept as received;
     * this class does no numeric parsing or formatting.
     */
    @JSONField(name = "zk_final_price")
    public String zk_final_price;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "reserve_price")
    public String reserve_price;

    /**
     * Returns a fresh empty item rather than a separate builder type. Each setter below returns
     * this, so builder().setTitle(t).setHasCoupon(true) yields one filled item.
     */
    public static GoodsInfoItem builder(){
        return new GoodsInfoItem();
    }

    public GoodsInfoItem setNum_iid(String num_iid) {
        this.num_iid = num_iid;
        return this;
    }

    public GoodsInfoItem setShort_title(String short_title) {
        this.short_title = short_title;
        return this;
    }

    public GoodsInfoItem setSeller_id(String seller_id) {
        this.seller_id = seller_id;
        return this;
    }

    public GoodsInfoItem setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
        return this;
    }

    public GoodsInfoItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public GoodsInfoItem setPict_url(String pict_url) {
        this.pict_url = pict_url;
        return this;
    }

    public GoodsInfoItem setReserve_price(String reserve_price) {
        this.reserve_price = reserve_price;
        return this;
    }

    public GoodsInfoItem setZk_final_price(String zk_final_price) {
        this.zk_final_price = zk_final_price;
        return this;
    }

    public GoodsInfoItem setCoupon_info(String coupon_info) {
        this.coupon_info = coupon_info;
        return this;
    }

    public GoodsInfoItem setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
        return this;
    }

    public GoodsInfoItem setHasRebate(boolean hasRebate) {
        this.hasRebate = hasRebate;
        return this;
    }

    public GoodsInfoItem setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
        return this;
    }

    public GoodsInfoItem setRebateAmount(String rebateAmount) {
        this.rebateAmount = rebateAmount;
        return this;
    }
}
