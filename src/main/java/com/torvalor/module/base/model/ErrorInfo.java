/*
 * Error details from JSON: a numeric type and a message.
 */
package com.torvalor.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ErrorInfo {
    @JSONField(name = "type")
    public int type;

    @JSONField(name = "message")
    public String message;
}
