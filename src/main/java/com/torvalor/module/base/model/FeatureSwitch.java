/*
 * Holds one JSON "enable" flag; as a primitive it is false when absent.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

public class FeatureSwitch {
    @JSONField(name = "enable")
    public boolean enable;
}
