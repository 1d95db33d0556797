/*
 * Carries a phone-bind reply that fastjson fills from same-named JSON keys; being Serializable, it
 * goes back to the caller as an Intent extra.
 */
package com.torvalor.module.account.bind.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BindResult implements Serializable {
    @JSONField(name = "bindSuccess")
    public boolean bindSuccess;

    @JSONField(name = "merge")
    public boolean merge;

    @JSONField(name = "mergeToken")
    public String mergeToken;

    @JSONField(name = "message")
    public String message;
}
