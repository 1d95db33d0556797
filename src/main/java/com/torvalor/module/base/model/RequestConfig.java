/*
 * Request description from JSON: a url and a parameter map, both null when absent.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class RequestConfig {
    @JSONField(name = "url")
    public String url;

    @JSONField(name = "params")
    public Map<String, Object> params;
}
