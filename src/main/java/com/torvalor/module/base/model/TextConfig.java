/*
 * Holds one text string bound to the JSON "text" key.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

public class TextConfig {
    @JSONField(name = "text")
    public String text;
}
