/*
 * Activity block of a product detail: a guide image, a description text and a jump link, each
 * mapped from the JSON key of the same name.
 */
package com.torvalor.module.home.goods.data.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ActivityInfo {

    // 活动引导图
    @JSONField(name = "image")
    public String image;

    // 活动描述文本
    @JSONField(name = "content")
    public String content;

    // 活动跳转链接
    @JSONField(name = "url")
    public String url;

}
