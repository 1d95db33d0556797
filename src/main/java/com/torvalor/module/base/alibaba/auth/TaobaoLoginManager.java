/*
 * Wraps the Taobao login SDK (AlibcLogin) in a lazily created singleton that logs in, logs out and
 * exposes sessions, caching the session under one key in CacheManager.defaultCache after a login
 * and removing it after a logout. requireLogin chains three flows: app login through LoginService
 * when there is no valid account session, then Taobao login, then the authorization page opened
 * through Navigator, whose activity result is reported to a TradeListener. Login and logout can
 * post "login" and "logout" events through EventBusHelper. onActivityResult hands activity results
 * to the SDK's CallbackContext.
 */
package com.torvalor.module.base.alibaba.auth;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.renvonia.common.base.page.state.PageViewState;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.util.KeyboardUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.lifecycle.ActivityLifecycleManager;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.alibaba.auth.api.PublisherCreateApi;
import com.torvalor.module.base.alibaba.auth.api.model.BindRelationData;
import com.torvalor.module.base.alibaba.auth.api.model.TopUserSession;
import com.torvalor.module.base.alibaba.auth.callback.AuthCallback;
import com.torvalor.module.base.alibaba.auth.callback.ResultCallback;
import com.torvalor.module.base.alibaba.auth.callback.TradeListener;
import com.torvalor.module.base.alibaba.trade.OpenAliPageActivity;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.base.router.ActivityResultAdapter;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.mine.login.LoginCallback;
import com.torvalor.module.mine.login.LoginService;

public class TaobaoLoginManager {

    /**
     * These values equal the literal event strings posted after a tracked login or logout.
     */
    public static final String LOGIN_TAG = "login";
    public static final String LOGOUT_TAG = "logout";
    /**
     * 授权成功后缓存淘宝会话
     */
    private static final String LOGIN_RESULT_KEY = "sp_tbao_login_result";

    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads see
     * a fully constructed instance.
     */
    private static volatile TaobaoLoginManager instance;
    /**
     * Used only by refreshAuthorization to send the stored access token to createPublisher.
     */
    private PublisherCreateApi store = new PublisherCreateApi();

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static TaobaoLoginManager getInstance() {
        if (instance == null) {
            synchronized (TaobaoLoginManager.class) {
                if (instance == null) {
                    instance = new TaobaoLoginManager();
                }
            }
        }
        return instance;
    }


    private TaobaoLoginManager() {
    }

    /**
     * 是否已经登录淘宝
     */
    public boolean isLoggedIn() {
        // Reads live SDK state; the cached session has no effect on this result.
        return AlibcLogin.getInstance().isLogin();
    }

    public void login(AuthCallback authCallback) {
        // Tracking is on by default, so this overload posts the "login" event after a fresh login.
        login(authCallback, true);
    }

    /**
     * 淘宝登录授权
     */
    public void login(final AuthCallback authCallback, boolean isTrack) {

        // When already logged in, onBound runs at once with the current session; no event is
        // posted and the cache is not rewritten.
        if (isLoggedIn()) {
            if (authCallback != null) {
                authCallback.onBound(getCurrentSession());
            }
        } else {
            showLoginPage(authCallback, isTrack);
        }

    }

    /**
     * Both SDK callbacks first hide the soft keyboard on the top activity, which the login UI may
     * have left open.
     */
    private void showLoginPage(final AuthCallback authCallback, final boolean track) {

        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String taobaoNick, String taobaoAvatar) {
                KeyboardUtils.hideSoftInput(ActivityLifecycleManager.getInstance().getTopActivity());
                // The session is cached before the callbacks run, so getStoredSession can fall
                // back to it later.
                CacheManager.defaultCache.put(LOGIN_RESULT_KEY, getCurrentSession());
                if (track) {
                    EventBusHelper.post("login");
                }
                if (authCallback != null) {
                    authCallback.onBound(getCurrentSession());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                KeyboardUtils.hideSoftInput(ActivityLifecycleManager.getInstance().getTopActivity());
                if (authCallback != null) {
                    authCallback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Tracking is on by default, so this overload posts the "logout" event after a logout.
     */
    public void logout(ResultCallback resultCallback) {
        logout(resultCallback, true);
    }

    public void logout(final ResultCallback resultCallback, final boolean track) {
        // When not logged in, success is reported at once without touching the cache or posting an
        // event.
        if (!isLoggedIn()) {
            if (resultCallback != null) {
                resultCallback.onSuccess();
            }
        } else {
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i, String s, String s1) {
                    // Removing the cached copy stops getStoredSession from returning the old
                    // session after logout.
                    CacheManager.defaultCache.remove(LOGIN_RESULT_KEY);
                    if (track) {
                        EventBusHelper.post("logout");
                    }
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // The toast is shown even when no resultCallback was given.
                    ToastUtils.showToast("解除淘宝授权失败, 请稍后再试");
                    if (resultCallback != null) {
                        resultCallback.onFailure(code, msg);
                    }
                }
            });
        }
    }

    /**
     * Never returns null: a missing SDK session is replaced by an empty Session before wrapping.
     */
    public TopUserSession getCurrentSession() {
        Session session = AlibcLogin.getInstance().getSession();
        if (session == null) {
            session = new com.ali.auth.third.core.model.Session();
        }
        return new TopUserSession(session);
    }

    /**
     * Lookup order is the live SDK session, then the cached copy, then a wrapper around an empty
     * Session, so the result is never null.
     */
    public TopUserSession getStoredSession() {
        if (AlibcLogin.getInstance().getSession() != null) {
            return new TopUserSession(AlibcLogin.getInstance().getSession());
        }
        TopUserSession session = CacheManager.defaultCache.get(LOGIN_RESULT_KEY, TopUserSession.class);
        return session != null ? session : new TopUserSession(new com.ali.auth.third.core.model.Session());
    }

    /**
     * Returns false when the SDK has no LoginService registered; the service is looked up twice,
     * once for the null check and once for the call.
     */
    public boolean isLoginUrl(String url) {
        return (MemberSDK.getService(com.ali.auth.third.login.LoginService.class) != null)
                && MemberSDK.getService(com.ali.auth.third.login.LoginService.class).isLoginUrl(url);
    }

    /**
     * 将页面返回结果转交给淘宝登录 SDK
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        CallbackContext.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 需要先登录授权，再才授权淘宝
     *
     * @param fragmentActivity
     * @param tradeListener
     */
    public void requireLogin(final FragmentActivity fragmentActivity, final TradeListener tradeListener) {
        // A valid app session skips straight to Taobao login; otherwise the app login runs first
        // and continues only on success.
        AccountService accountService = ServiceLocator.getService(AccountService.class);
        if (accountService.hasValidSession()) {
            loginAndThen(fragmentActivity, tradeListener);
        } else {
            ServiceLocator.getService(LoginService.class).login(fragmentActivity, new LoginCallback() {
                @Override
                public void onSuccess() {
                    loginAndThen(fragmentActivity, tradeListener);
                }

                @Override
                public void onCancel() {
                    // Cancelling the app login reports onError here, while a failed app login
                    // below reports onCancel.
                    if (tradeListener != null) {
                        tradeListener.onError();
                    }
                }

                @Override
                public void onFailure() {
                    if (tradeListener != null) {
                        tradeListener.onCancel();
                    }
                }
            });
        }
    }

    /**
     * Uses tracked login; a bound session moves on to the authorization page, and any login
     * failure ends with onCancel.
     */
    private void loginAndThen(final FragmentActivity fragmentActivity, final TradeListener tradeListener) {
        login(new AuthCallback() {
            @Override
            public void onBound(TopUserSession session) {
                startBindFlow(fragmentActivity, tradeListener);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (tradeListener != null) {
                    tradeListener.onCancel();
                }
            }
        });
    }


    /**
     * Delegates directly to bindTaobaoAccount; refreshAuthorization is not used by this path.
     */
    private void startBindFlow(FragmentActivity fragmentActivity, TradeListener tradeListener) {
        bindTaobaoAccount(fragmentActivity, tradeListener);
    }

    /**
     * 使用已保存的淘宝会话请求服务端关联授权
     *
     * @param fragmentActivity
     * @param tradeListener
     */
    private void refreshAuthorization(final FragmentActivity fragmentActivity, final TradeListener tradeListener) {
        // getStoredSession never returns null, so the empty-token check is the one that stops a
        // request with no usable session.
        TopUserSession topTbaoUserSession = getStoredSession();
        if (topTbaoUserSession == null || StringUtils.isEmpty(topTbaoUserSession.topAccessToken)) {
            if (tradeListener != null) {
                tradeListener.onCancel();
            }
            return;
        }
        // A BizActivity host supplies its page view state to BizCallback; any other host passes
        // null.
        PageViewState bizViewState = null;
        if (fragmentActivity instanceof BizActivity) {
            bizViewState = ((BizActivity) fragmentActivity).getViewState();
        }
        store.createPublisher(
                topTbaoUserSession.topAccessToken,
                new BizCallback(bizViewState) {
                    @Override
                    protected void onBizData(@Nullable Object data) {
                        // data is marked Nullable, and onRelationLoaded ignores its argument, so a
                        // null result still reports success.
                        BindRelationData bindRelationData = (BindRelationData) data;
                        onRelationLoaded(bindRelationData);
                    }

                    @Override
                    protected boolean isPageLoading() {
                        // Returning false and ViewState.none() keeps this request from driving a
                        // page loading state.
                        return false;
                    }

                    @Override
                    protected ViewState getViewState() {
                        return ViewState.none();
                    }

                    protected void onRelationLoaded(@Nullable BindRelationData data) {
                        if (tradeListener != null) {
                            tradeListener.onSuccess();
                        }
                    }

                    @Override
                    protected boolean shouldHandleError(int errorCode, BizResponse response) {
                        if (tradeListener != null) {
                            tradeListener.onCancel();
                        }
                        return false;
                    }

                    @Override
                    public void onFailure(@NonNull Request request, @NonNull HttpException exception) {
                        // The base class handles the HTTP failure first, and then the listener is
                        // told onCancel.
                        super.onFailure(request, exception);
                        if (tradeListener != null) {
                            tradeListener.onCancel();
                        }
                    }
                });
    }

    /**
     * 关联淘宝授权
     *
     * @param fragmentActivity
     * @param tradeListener
     */
    public void bindTaobaoAccount(FragmentActivity fragmentActivity, final TradeListener tradeListener) {
        // The authorize URL is built from constant parts only, so every call opens the same page.
        String authorizationUrl = "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_TAOBAO_APP_KEY" +
                "&redirect_uri=" + "https://auth.example/app/auth.html" + "&view=wap";
        // The result of the opened page comes back through the ActivityResultAdapter below, not
        // through this manager's onActivityResult.
        Navigator.navigateForResult(fragmentActivity,
                OpenAliPageActivity.getBindRelationIntent(fragmentActivity, authorizationUrl),
                new ActivityResultAdapter() {
                    @Override
                    public void onActivityResult(FragmentActivity fragmentActivity, int requestCode, int resultCode, Intent data) {
                        if (tradeListener != null) {
                            // RESULT_OK maps to onSuccess and a result code of -2 maps to
                            // onCancel. Any other code, including RESULT_CANCELED (0), maps to
                            // onError.
                            if (resultCode == Activity.RESULT_OK) {
                                tradeListener.onSuccess();
                            } else if (resultCode == -2) {
                                tradeListener.onCancel();
                            } else {
                                tradeListener.onError();
                            }
                        }
                    }
                });
    }

}
