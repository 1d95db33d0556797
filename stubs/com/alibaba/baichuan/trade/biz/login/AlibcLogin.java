// Stand-in for Baichuan login's AlibcLogin (the login SDK is not served): no Taobao app or login page here, so nobody signs in unless a test sets a session.
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static Session session;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /**
     * For tests only: the session a Taobao sign-in would leave (null signs out).
     */
    public static void setSession(Session signedIn) {
        session = signedIn;
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(-1, "未安装手机淘宝，无法登录");
    }

    public void logout(AlibcLoginCallback callback) {
        Session old = session;
        session = null;
        callback.onSuccess(0, old == null ? null : old.openId, old == null ? null : old.nick);
    }
}
