/*
 * Menu entry from JSON with a title, an icon string and an onclick string.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

public class MenuItem {
    @JSONField(name = "title")
    public String title;

    @JSONField(name = "icon")
    public String icon;

    @JSONField(name = "onclick")
    public String onclick;
}
