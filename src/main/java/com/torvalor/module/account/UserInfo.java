package com.torvalor.module.account;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 用户信息
 *
 */
public class UserInfo implements Serializable {
    //用户id
    @JSONField(name = "userId")
    public String userId;
    //登录token
    @JSONField(name = "token")
    public String token;
    //用户手机号
    @JSONField(name = "phone")
    public String phone;
    //用户头像
    @JSONField(name = "headImgUrl")
    public String headImgUrl;
    //是否绑定关系
    @JSONField(name = "bindRelationFlag")
    public boolean bindRelationFlag;
    //是否新用户
    @JSONField(name = "newUserFlag")
    public boolean newUserFlag;
}
