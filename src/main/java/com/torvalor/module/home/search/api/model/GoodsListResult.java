/*
 * Maps one page of goods search JSON through fastjson: the goods items under list, and whether
 * another page follows.
 */
package com.torvalor.module.home.search.api.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.torvalor.module.base.view.goods.item.GoodsListItem;

import java.util.List;

public class GoodsListResult {
    @JSONField(name = "list")
    public List<GoodsListItem> list;

    @JSONField(name = "hasNext")
    public boolean hasNext;
}
