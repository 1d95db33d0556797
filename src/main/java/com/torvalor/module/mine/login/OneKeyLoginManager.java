/*
 * Chooses between one-key login through the imported SDK's a_2.a() singleton and the SMS login
 * screen, and reports the outcome to a LoginCallback. preloadOneKeyLogin leads to oneKeyEnabled
 * being set once two SDK callbacks each return code 1022 while there is no valid session. After
 * that, login uses startOneKeyLogin; otherwise it opens LoginActivity. A one-key token is sent to
 * the backend, and the returned user is saved through AccountService. The singleton shares the
 * current host activity, its view state and the callback as mutable state. Each login call
 * overwrites them, and the host's ON_DESTROY clears them if that host is still current.
 */
package com.torvalor.module.mine.login;

import com.renvonia.common.base.page.state.PageViewState;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.chuanglan.shanyan_sdk.a_2;
import com.chuanglan.shanyan_sdk.e.g;
import com.chuanglan.shanyan_sdk.e.h;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;
import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.account.UserInfo;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.app.BuildFlags;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.router.ActivityResultAdapter;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.umeng.buried.BuriedTracker;
import com.torvalor.module.mine.login.api.LoginApi;
import com.torvalor.module.mine.login.onekey.OneKeyLoginUi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录管理类
 *
 */
public class OneKeyLoginManager {

    /**
     * getAppKey returns this key in production builds and sandboxAppKey in all others.
     */
    private static final String onlineAppKey = "YOUR_ONLINE_APP_ID";

    private static final String sandboxAppKey = "YOUR_SANDBOX_APP_ID";

    private static OneKeyLoginManager instance;

    /**
     * Starts false and is set true only inside registerPrecheckListener; nothing in this class
     * sets it back to false.
     */
    private boolean oneKeyEnabled = false;

    /* 登录结果回调 */
    private LoginCallback callback;

    /* 启动登录页面或者错误提示的activity */
    private FragmentActivity activity;

    /**
     * Taken from the host when it is a BizActivity, otherwise null, in which case showMessage
     * drops every toast.
     */
    private PageViewState viewState;

    /* 后台登录用 */
    private LoginApi repository;

    public static OneKeyLoginManager getInstance() {
        if (instance == null) {
            synchronized (OneKeyLoginManager.class) {
                if (instance == null) {
                    instance = new OneKeyLoginManager();
                }
            }
        }

        return instance;
    }

    private OneKeyLoginManager() {

    }

    /**
     * 执行预判断
     */
    public void preloadOneKeyLogin() {
        // The key depends on BuildFlags.IS_PRODUCTION through getAppKey.
        String appKey = getAppKey();
        a_2.a().a(AppHolder.getContext(), appKey, new com.chuanglan.shanyan_sdk.e.e() {
            @Override
            public void a(int code, String msg) {
                // The second listener is registered only for code 1022, and only while one-key is
                // still off and no app session exists, so a logged-in user never enables it from
                // here.
                if (code == 1022
                        && !oneKeyEnabled
                        && !ServiceLocator.get(AccountService.class).hasValidSession()) {

                    registerPrecheckListener();
                }
            }
        });
    }

    /**
     * 设置一键登录可用
     */
    private void registerPrecheckListener() {
        a_2.a().a(new com.chuanglan.shanyan_sdk.e.d() {
            @Override
            public void a(int code, String msg) {
                if (code == 1022) {
                    OneKeyLoginManager.this.oneKeyEnabled = true;
                }
            }
        });
    }

    /**
     * 执行一键登录或短信验证码登录
     */
    public void login(FragmentActivity activity, LoginCallback callback) {
        // Each call replaces the host, view state and callback. If a second login starts before
        // the first ends, later outcomes go to the newer callback.
        this.activity = activity;
        viewState = activity instanceof BizActivity ? ((BizActivity) activity).getViewState() : null;
        this.callback = callback;

        final FragmentActivity host = activity;
        // The observer clears state only if this host is still current, so destroying an older
        // host does not wipe the state of a newer login.
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onHostDestroy() {
                releaseHost(host);
            }
        });

        if (oneKeyEnabled) {
            startOneKeyLogin();
        } else {
            openLoginPage();
        }
    }

    private void releaseHost(FragmentActivity host) {
        if (activity == host) {
            activity = null;
            viewState = null;
            callback = null;
        }
    }

    /**
     * The page configuration from OneKeyLoginUi is applied first; the result then arrives through
     * the two listeners below.
     */
    private void startOneKeyLogin() {
        // 授权页配置
        a_2.a().a(OneKeyLoginUi.buildConfig(AppHolder.getContext()), null);

        // The first listener falls back to the SMS page for any code other than 1000; the second
        // listener handles the login result.
        a_2.a().a(false, new h() {
            @Override
            public void a(int code, String msg) {
                if (code != 1000) {
                    openLoginPage();
                }
            }
        }, new g() {
            @Override
            public void a(int code, String result) {
                // Code 1000 with a JSON result carrying a non-empty token logs in with that token.
                // A missing token or unparsable JSON shows the error toast instead.
                if (code == 1000 && StringUtils.isNotEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String token = json.optString("token");
                        if (StringUtils.isNotEmpty(token)) {
                            loginWithToken(token);
                        } else {
                            showOneKeyError();
                        }
                    } catch (JSONException e) {
                        showOneKeyError();
                    }
                } else if (code == 1011) {
                    if (OneKeyLoginManager.this.callback != null) {
                        OneKeyLoginManager.this.callback.onCancel();
                    }
                } else {
                    showOneKeyError();
                }
            }
        });
    }

    /**
     * 进行登录验证
     */
    private void loginWithToken(final String token) {
        // LoginApi is created on first use and reused for later tokens.
        if (repository == null) {
            repository = new LoginApi();
        }
        repository.loginWithQuickToken(token, new BizCallback<UserInfo>(viewState) {
            @Override
            protected void onBizData(@Nullable UserInfo data) {
                handleUserInfo((UserInfo) data);
            }

            @Override
            protected ViewState getViewState() {
                return ViewState.loading();
            }

            protected void handleUserInfo(@Nullable UserInfo misc) {
                handleLoginResult(misc);
            }

            @Override
            protected boolean shouldHandleError(int code, BizResponse response) {
                // A business error reports onFailure to the callback through notifyLoginFailed.
                notifyLoginFailed();
                return false;
            }

            @Override
            public void onFailure(@NonNull Request request, @NonNull HttpException exception) {
                // Transport failures also end in notifyLoginFailed, after the base handling.
                super.onFailure(request, exception);
                notifyLoginFailed();
            }

            @Override
            public void onFinish(boolean cancel) {
                super.onFinish(cancel);
                // Runs once the request is answered (not cancelled).
                if (!cancel) {
                    a_2.a().c();
                }
            }

            @Override
            protected boolean showErrorToast() {
                return false;
            }
        });
    }

    private void openLoginPage() {
        // Once the host has been destroyed there is nothing to navigate from, so the call returns
        // and the callback is not told.
        if (activity == null) {
            return;
        }
        // The callback is copied into a local so the result still reaches it after releaseHost
        // clears the field.
        final LoginCallback callback = this.callback;
        Navigator.navigateForResult(activity, LoginActivity.class, new ActivityResultAdapter() {
            @Override
            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent intent) {
                if (callback != null) {
                    // LoginViewModel sets RESULT_OK after a saved login. A plain back press gives
                    // RESULT_CANCELED by Android's default, so it reports onCancel.
                    if (resultCode == Activity.RESULT_OK) {
                        callback.onSuccess();
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        callback.onCancel();
                    } else {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    /**
     * Follows LoginViewModel.handleLoginResult but reports to the callback instead of finishing a
     * page. A failed save only shows a toast, and a null user goes to showOneKeyError; neither
     * case calls the callback.
     */
    private void handleLoginResult(UserInfo userInfo) {
        if (userInfo != null) {
            AccountService accountService = ServiceLocator.get(AccountService.class);
            if (accountService.saveUserInfo(userInfo)) {
                showMessage("登录成功");

                BuriedTracker.getInstance().setUserId(userInfo.userId);

                /* 登录埋点 */
                EventBusHelper.post("event_login");

                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                showMessage("登录失败,请稍后重试！");
            }
        } else {
            showOneKeyError();
        }
    }

    /**
     * Used for both business and transport errors of the token login. showOneKeyError makes the
     * same a_2.a().e(false) call but shows a toast instead of notifying the callback.
     */
    private void notifyLoginFailed() {
        a_2.a().e(false);
        if (callback != null) {
            callback.onFailure();
        }
    }

    private void showOneKeyError() {
        a_2.a().e(false);
        showMessage("登录失败，请稍后重试");
    }

    private void showMessage(String msg) {
        // A message is shown only while a BizActivity host is current and the text is non-empty;
        // otherwise it is dropped.
        if (viewState != null && StringUtils.isNotEmpty(msg)) {
            viewState.showToast(msg);
        }
    }

    public String getAppKey() {
        return BuildFlags.IS_PRODUCTION ? onlineAppKey : sandboxAppKey;
    }
}
