/*
 * Holds one navigation entry parsed from JSON: a code, a title and a subtitle.
 */
package com.torvalor.module.home.tab.model.home;

import com.alibaba.fastjson.annotation.JSONField;

public class NavigationEntry {
    @JSONField(name = "navigationCode")
    public String navigationCode;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "subTitle")
    public String subTitle;
}
