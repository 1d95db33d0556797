/*
 * Holds one page of goods: its page number, whether more pages follow, and rows in which each
 * inner list holds the items of one row.
 */
package com.torvalor.module.home.tab.model.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.torvalor.module.base.view.goods.item.GoodsListItem;

import java.util.List;

/**
 * 商品流
 */

public class GoodsPage {
    @JSONField(name = "pageNum")
    public int pageNum;

    @JSONField(name = "hasNext")
    public boolean hasNext;

    @JSONField(name = "list")
    public List<List<GoodsListItem>> rows;

    public GoodsPage(int pageNum,boolean hasNext,List<List<GoodsListItem>> rows) {
        this.pageNum = pageNum;
        this.hasNext = hasNext;
        this.rows = rows;
    }
}
