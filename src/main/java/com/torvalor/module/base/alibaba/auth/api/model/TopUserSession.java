/*
 * Plain copy of an auth SDK Session's user fields, with fastjson key names, so the login result
 * can be serialized or parsed without the SDK type. The empty constructor serves fastjson; the
 * Session constructor copies all eight fields one to one.
 */
package com.torvalor.module.base.alibaba.auth.api.model;

import com.ali.auth.third.core.model.Session;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 阿里百川授权返回用户信息
 */

public class TopUserSession {

    /**
     * The JSON key is lowercase userid, matching the Session field rather than this field's name.
     */
    @JSONField(name = "userid")
    public String userId;

    @JSONField(name = "nick")
    public String nick;

    @JSONField(name = "avatarUrl")
    public String avatarUrl;

    @JSONField(name = "openId")
    public String openId;

    @JSONField(name = "openSid")
    public String openSid;

    @JSONField(name = "topAccessToken")
    public String topAccessToken;

    @JSONField(name = "topAuthCode")
    public String topAuthCode;

    @JSONField(name = "topExpireTime")
    public String topExpireTime;

    public TopUserSession() {
    }

    /**
     * A null session throws NullPointerException on the first field read.
     */
    public TopUserSession(Session session) {
        userId = session.userid;
        nick = session.nick;
        avatarUrl = session.avatarUrl;
        openId = session.openId;
        openSid = session.openSid;
        topAccessToken = session.topAccessToken;
        topAuthCode = session.topAuthCode;
        topExpireTime = session.topExpireTime;
    }
}
