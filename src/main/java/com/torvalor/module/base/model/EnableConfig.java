/*
 * Holds the JSON "enable" flag in the field enabled, true when absent.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

public class EnableConfig {
    @JSONField(name = "enable")
    public boolean enabled = true;
}
