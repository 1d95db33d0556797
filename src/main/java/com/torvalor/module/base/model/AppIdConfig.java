/*
 * Holds one appId string bound to the JSON "appId" key.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

public class AppIdConfig {
    @JSONField(name = "appId")
    public String appId;
}
