package com.torvalor.module.home.tab.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.torvalor.module.base.data.model.GoodsInfoItem;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车返利列表
 */
public class CartRebateResult implements Serializable {

    // 购物车返利总额
    @JSONField(name = "saveMoney")
    public String saveMoney;

    // 购物车优惠券数量
    @JSONField(name = "couponNum")
    public String couponNum;

    // 返利商品列表
    @JSONField(name = "list")
    public List<GoodsInfoItem> list;
}
