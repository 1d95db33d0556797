/*
 * Holds one banner returned for a tag the caller chooses; it has the same fields as Banner but is
 * a separate type.
 */
package com.torvalor.module.home.tab.model.home;

import com.alibaba.fastjson.annotation.JSONField;

public class TaggedBanner {
    @JSONField(name = "imgUrl")
    public String imgUrl;
    @JSONField(name = "bannerNo")
    public String bannerNo;
    @JSONField(name = "resourceCode")
    public String resourceCode;
    @JSONField(name = "title")
    public String title;
}
