/*
 * Fastjson-mapped holder whose protocol and message JSON keys match the field names.
 */
package com.torvalor.module.account.model;

import com.alibaba.fastjson.annotation.JSONField;

public class AccountMessage {
    @JSONField(name = "protocol")
    public String protocol;
    @JSONField(name = "message")
    public String message;
}
