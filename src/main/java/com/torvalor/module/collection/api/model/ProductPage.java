/*
 * Holds one page of collected products parsed from JSON: hasNext says whether another page
 * follows, and "list" fills goodsList.
 */
package com.torvalor.module.collection.api.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.torvalor.module.base.data.model.GoodsInfoItem;

import java.util.List;

/**
 * 分页查询已收藏的商品返回
 */
public class ProductPage {
    @JSONField(name = "hasNext")
    public boolean hasNext;

    @JSONField(name = "list")
    public List<GoodsInfoItem> goodsList;
}
