/*
 * Holds the WeChat login result that AuthHelper.login builds. The JSON names match the field
 * names, and map keeps the raw SDK response.
 */
package com.torvalor.module.base.umeng.auth.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class AuthInfo {
    @JSONField(name = "avatarUrl")
    public String avatarUrl;

    @JSONField(name = "openId")
    public String openId;

    @JSONField(name = "nick")
    public String nick;

    @JSONField(name = "topAccessToken")
    public String topAccessToken;

    @JSONField(name = "map")
    public Map<String, String> map;
}
