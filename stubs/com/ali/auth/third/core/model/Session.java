// Stand-in for ali auth's Session (the Taobao sign-in SDK is not served): the signed-in Taobao user.
package com.ali.auth.third.core.model;

public class Session {
    public String userid;
    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
    public String topAccessToken;
    public String topAuthCode;
    public String topExpireTime;
}
