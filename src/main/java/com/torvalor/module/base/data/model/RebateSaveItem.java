/*
 * Holds the item fields that are written out as JSON, with each field mapped by JSONField to a key
 * of the same spelling, so renaming a Java field leaves the serialized key unchanged. builder()
 * returns a new empty instance and every setter returns this, so all values can be set in one
 * chained expression. All values, prices included, are strings.
 */
package com.torvalor.module.base.data.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class RebateSaveItem {

    /**
     * Named builder but returns the object itself; there is no separate build step.
     */
    public static RebateSaveItem builder() {
        return new RebateSaveItem();
    }

    @JSONField(name = "num_iid")
    public String num_iid;

    @JSONField(name = "short_title")
    public String short_title;

    @JSONField(name = "seller_id")
    public String seller_id;

    @JSONField(name = "coupon_id")
    public String coupon_id;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "pict_url")
    public String pict_url;

    @JSONField(name = "reserve_price")
    public String reserve_price;

    @JSONField(name = "zk_final_price")
    public String zk_final_price;

    @JSONField(name = "coupon_info")
    public String coupon_info;

    @JSONField(name = "coupon_end_time")
    public String coupon_end_time;

    public RebateSaveItem setNum_iid(String num_iid) {
        this.num_iid = num_iid;
        return this;
    }

    public RebateSaveItem setShort_title(String short_title) {
        this.short_title = short_title;
        return this;
    }

    public RebateSaveItem setSeller_id(String seller_id) {
        this.seller_id = seller_id;
        return this;
    }

    public RebateSaveItem setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
        return this;
    }

    public RebateSaveItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public RebateSaveItem setPict_url(String pict_url) {
        this.pict_url = pict_url;
        return this;
    }

    public RebateSaveItem setReserve_price(String reserve_price) {
        this.reserve_price = reserve_price;
        return this;
    }

    public RebateSaveItem setZk_final_price(String zk_final_price) {
        this.zk_final_price = zk_final_price;
        return this;
    }

    public RebateSaveItem setCoupon_info(String coupon_info) {
        this.coupon_info = coupon_info;
        return this;
    }

    public RebateSaveItem setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
        return this;
    }
}
