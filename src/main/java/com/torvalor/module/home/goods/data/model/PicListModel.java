/*
 * First detail-list row, type 0, holding the product picture URLs copied from the detail's
 * picList.
 */
package com.torvalor.module.home.goods.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PicListModel extends DetailItem {
    @Override
    public int getItemType() {
        return 0;
    }

    @JSONField(name = "picList")
    public List<String> picList;
}
