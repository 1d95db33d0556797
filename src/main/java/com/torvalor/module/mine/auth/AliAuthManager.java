/*
 * Implements AuthService as a lazily created singleton. Each authorization first makes sure the
 * user has an app session. If there is none, it logs in through LoginService and continues only if
 * that login succeeds. For the ALI type it then calls TaobaoLoginManager.requireLogin. Every
 * outcome reaches the AuthListener together with the auth type, and each notify helper skips a
 * null listener. Types other than ALI are reported as success as soon as the app session exists.
 * The singleton instance is the only state kept.
 */
package com.torvalor.module.mine.auth;

import android.support.v4.app.FragmentActivity;

import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.alibaba.auth.TaobaoLoginManager;
import com.torvalor.module.base.alibaba.auth.callback.TradeListener;
import com.torvalor.module.mine.auth.constants.AuthTypes;
import com.torvalor.module.mine.login.LoginCallback;
import com.torvalor.module.mine.login.LoginService;

/**
 * 阿里授权的具体实现
 */
public class AliAuthManager implements AuthService  {

    private static AliAuthManager instance;

    public static AliAuthManager getInstance() {
        if (instance == null) {
            synchronized (AliAuthManager.class) {
                if (instance == null) {
                    instance = new AliAuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that instances come only from getInstance; the auth MisAutoBowArrow registers
     * that same instance.
     */
    private AliAuthManager() {

    }

    @Override
    public void authorize(FragmentActivity activity, String authType, AuthListener listener) {
        // Both overloads end here, and the auth type is carried through to every listener
        // callback, even when it is not ALI.
        authorizeWithLogin(activity, authType, listener);
    }

    /* 默认阿里授权 */
    @Override
    public void authorize(FragmentActivity activity, AuthListener listener) {
        // Defaults to AuthTypes.aliType, so this overload reaches TaobaoLoginManager once an app
        // session exists.
        authorize(activity, AuthTypes.aliType, listener);
    }

    @Override
    public boolean supportsAuthType(String authType) {
        // Only AuthTypes.aliType counts as supported; for example "MEITUAN" returns false and is
        // later reported as success without the TaobaoLoginManager step.
        return StringUtils.equals(authType, AuthTypes.aliType);
    }

    /**
     * 进行登录授权
     */
    private void authorizeWithLogin(FragmentActivity activity, final String authType, final AuthListener listener) {
        // The session check decides the path: with a valid session the ALI step runs at once,
        // otherwise it waits for LoginService to report success.
        AccountService accountService = ServiceLocator.get(AccountService.class);
        if (accountService.hasValidSession()) {
            authorizeWithAlibaba(activity, authType, listener);
        } else {
            LoginService loginService = ServiceLocator.get(LoginService.class);
            // The anonymous callback captures activity, authType and listener until login ends. A
            // cancelled login reports onCancel and a failed one reports onFailure with a fixed
            // message; in both cases the ALI step never runs.
            loginService.login(activity, new LoginCallback() {
                @Override
                public void onSuccess() {
                    authorizeWithAlibaba(activity, authType, listener);
                }

                @Override
                public void onCancel() {
                    notifyCancel(listener, authType);
                }

                @Override
                public void onFailure() {
                    notifyFailure(listener, authType, "用户登录失败");
                }
            });
        }
    }

    private void authorizeWithAlibaba(FragmentActivity activity, final String authType, final AuthListener listener) {
        // Non-ALI types skip TaobaoLoginManager entirely and succeed right away.
        if (supportsAuthType(authType)) {
            TaobaoLoginManager.getInstance().requireLogin(activity, new TradeListener() {
                @Override
                public void onSuccess() {
                    notifySuccess(listener, authType);
                }

                @Override
                public void onCancel() {
                    notifyFailure(listener, authType, "淘宝授权失败");
                }

                @Override
                public void onError() {
                    notifyCancel(listener, authType);
                }
            });
        } else {
            notifySuccess(listener, authType);
        }
    }

    /**
     * Every notify helper checks for a null listener, so callers may authorize without one.
     */
    private void notifySuccess(AuthListener listener, String authType) {
        if (listener != null) {
            listener.onSuccess(authType);
        }
    }

    private void notifyFailure(AuthListener listener, String authType, String message) {
        if (listener != null) {
            listener.onFailure(authType, message);
        }
    }

    private void notifyCancel(AuthListener listener, String authType) {
        if (listener != null) {
            listener.onCancel(authType);
        }
    }
}
