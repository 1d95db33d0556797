/*
 * Holds one JSON "hide" flag that stays false when absent.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

public class HideFlag {
    @JSONField(name = "hide")
    public boolean hide = false;
}
