/*
 * Holds a user's token, id, phone number and new-user flag, each mapped by JSONField to the JSON
 * key of the same name.
 */
package com.torvalor.module.base.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserInfo implements Serializable {

    @JSONField(name = "token")
    public String token;

    @JSONField(name = "userId")
    public String userId;

    @JSONField(name = "phone")
    public String phone;

    @JSONField(name = "newUserFlag")
    public boolean newUserFlag;
}
