/*
 * Title-bar style read from page JSON. applyTitleConfig reads its mode, text color and title
 * visibility once per call, and the no-argument constructor lets the JSON parser create it.
 */
package com.torvalor.common.base.web.biz.titlebar.model;

import com.alibaba.fastjson.annotation.JSONField;

public class TitleBarStyle {

    // 0 标准标题栏，1 沉浸式（顶部透明，滑动后恢复标准样式），2 隐藏标题栏
    @JSONField(name = "fullStyle")
    public int fullStyle;

    // true黑色字体，false白色字体
    @JSONField(name = "black")
    public boolean black;

    // 沉浸式顶部时是否显示标题文字
    @JSONField(name = "showTitle")
    public boolean showTitle;

    public TitleBarStyle() {

    }

    public TitleBarStyle(int fullStyle, boolean black,
                         boolean showTitle) {
        this.fullStyle = fullStyle;
        this.black = black;
        this.showTitle = showTitle;
    }

}
