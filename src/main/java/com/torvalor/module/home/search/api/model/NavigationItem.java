/*
 * Maps one platform navigation entry from JSON through fastjson: its navigation code and title.
 */
package com.torvalor.module.home.search.api.model;

import com.alibaba.fastjson.annotation.JSONField;

public class NavigationItem {
    @JSONField(name = "navigationCode")
    public String navigationCode;
    @JSONField(name = "title")
    public String title;
}
