/*
 * One title-bar menu entry read from page JSON: a title or icon, an optional light icon, and a
 * click command.
 */
package com.torvalor.common.base.web.biz.titlebar.model;

import com.alibaba.fastjson.annotation.JSONField;

public class MenuItem {

    // 文本
    @JSONField(name = "title")
    public String title;

    // 图标
    @JSONField(name = "icon")
    public String icon;

    // 浅色图标
    @JSONField(name = "lightIcon")
    public String lightIcon;

    // 点击事件
    @JSONField(name = "onclick")
    public String onClickAction;

}
