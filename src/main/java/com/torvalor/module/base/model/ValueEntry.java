/*
 * A key with arbitrary data from JSON, and a level defaulting to 1.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ValueEntry {
    @JSONField(name = "key")
    public String key;

    @JSONField(name = "data")
    public Object data;

    @JSONField(name = "level")
    public int level = 1;
}
