/*
 * Similar-goods response whose JSON list becomes goodsList. The detail view model posts that list
 * only when it is non-empty.
 */
package com.torvalor.module.home.goods.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.torvalor.module.base.data.model.GoodsInfoItem;

import java.util.List;

/**
 * 相似商品
 */
public class GoodsAlikeList extends DetailItem {

    @JSONField(name = "list")
    public List<GoodsInfoItem> goodsList;

    @Override
    public int getItemType() {
        // Row type 3, numbered after the picture, summary and shop rows (types 0 to 2).
        return 3;
    }
}
