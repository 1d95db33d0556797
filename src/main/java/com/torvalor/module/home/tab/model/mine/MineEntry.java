/*
 * Holds one mine page function entry from the functionEntryList endpoint, queried with the mine
 * function tag.
 */
package com.torvalor.module.home.tab.model.mine;

import com.alibaba.fastjson.annotation.JSONField;

public class MineEntry {
    @JSONField(name = "entryNo")
    public String entryNo;

    @JSONField(name = "imgUrl")
    public String imgUrl;

    @JSONField(name= "title")
    public String title;

    @JSONField(name= "resourceCode")
    public String resourceCode;
}
