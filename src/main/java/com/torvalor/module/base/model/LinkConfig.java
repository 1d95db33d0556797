/*
 * Holds one url string bound to the JSON "url" key.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LinkConfig {
    @JSONField(name = "url")
    public String url;
}
