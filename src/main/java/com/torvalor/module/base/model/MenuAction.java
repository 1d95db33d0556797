/*
 * Menu entry from JSON: a title and an onclick string.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

public class MenuAction {
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "onclick")
    public String onclick;
}
