// Stand-in for Baichuan login's AlibcLogin (the login SDK is not served): signed out until showLogin, which signs in a plain stand-in session as a user finishing Taobao's sign-in page would; logout signs out.
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static Session session;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(AlibcLoginCallback callback) {
        Session signedIn = new Session();
        signedIn.userid = "standin";
        signedIn.openId = "standin-open-id";
        signedIn.nick = "淘宝用户";
        session = signedIn;
        callback.onSuccess(0, signedIn.openId, signedIn.nick);
    }

    public void logout(AlibcLoginCallback callback) {
        Session old = session;
        session = null;
        callback.onSuccess(0, old == null ? null : old.openId, old == null ? null : old.nick);
    }
}
