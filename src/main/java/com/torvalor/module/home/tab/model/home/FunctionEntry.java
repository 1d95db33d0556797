/*
 * Holds one home function entry parsed from JSON; it has the same fields as MineEntry but is a
 * separate type.
 */
package com.torvalor.module.home.tab.model.home;

import com.alibaba.fastjson.annotation.JSONField;

public class FunctionEntry {
    @JSONField(name = "entryNo")
    public String entryNo;

    @JSONField(name = "imgUrl")
    public String imgUrl;

    @JSONField(name= "title")
    public String title;

    @JSONField(name= "resourceCode")
    public String resourceCode;
}
