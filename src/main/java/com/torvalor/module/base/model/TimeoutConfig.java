/*
 * Holds the JSON "time" value as a long, 300 when absent.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

public class TimeoutConfig {
    @JSONField(name = "time")
    public long time = 300L;
}
