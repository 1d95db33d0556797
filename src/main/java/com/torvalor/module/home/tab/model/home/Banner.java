/*
 * Holds one home banner parsed from JSON: its number, image URL, title and resource code.
 */
package com.torvalor.module.home.tab.model.home;

import com.alibaba.fastjson.annotation.JSONField;

public class Banner {
    @JSONField(name = "bannerNo")
    public String bannerNo;

    @JSONField(name = "imgUrl")
    public String imgUrl;

    @JSONField(name= "title")
    public String title;

    @JSONField(name = "resourceCode")
    public String resourceCode;
}
