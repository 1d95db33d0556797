/*
 * Holds one JSON "enable" flag that stays false when absent.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

public class FeatureFlag {
    @JSONField(name = "enable")
    public boolean enable = false;
}
