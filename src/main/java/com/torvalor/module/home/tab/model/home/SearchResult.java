/*
 * Holds one page of search results: the goods under list and whether another page exists.
 */
package com.torvalor.module.home.tab.model.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.torvalor.module.base.view.goods.item.GoodsListItem;

import java.util.List;

/**
 * 搜索结果
 */

public class SearchResult {
    @JSONField(name = "list")
    public List<GoodsListItem> goods;

    @JSONField(name = "hasNext")
    public boolean hasNext;
}
