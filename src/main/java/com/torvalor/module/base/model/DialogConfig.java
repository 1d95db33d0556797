/*
 * Dialog settings from JSON: title, message and button labels; buttons starts as an empty list
 * unless the JSON supplies one.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class DialogConfig {
    @JSONField(name = "title")
    public String title;

    @JSONField(name = "message")
    public String message;

    @JSONField(name = "buttons")
    public List<String> buttons = new ArrayList<>();
}
