/*
 * Base callback for business API calls, where onCacheSuccess examines, logs and routes each
 * response to exactly one outcome. A failed transport or an unparseable body goes to onFailure. A
 * login-expired code goes through handleFailure, which either reports a token error or opens
 * login. A successful body goes to onBizSuccess, and any other body reaches onBizFailure through
 * handleFailure with ERROR_BIZ. Subclasses supply the two abstract business hooks, while onSuccess
 * and onProgress stay empty here.
 */
package com.torvalor.common.base.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.http.Response;
import com.syvilor.common.http.callback.AbstractCallback;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.PostRequest;
import com.syvilor.common.http.request.Request;
import com.syvilor.common.util.Logger;
import com.syvilor.common.util.json.JsonUtils;
import com.syvilor.common.util.lifecycle.ActivityLifecycleManager;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.mine.login.LoginService;

/**
 * Api Call Back
 */
public abstract class ApiCallback<T extends ApiResponse> extends AbstractCallback<T> {

    /**
     * A local status passed to handleFailure, not a server code; the server code that selects it
     * is tested in onCacheSuccess.
     */
    public static final int ERROR_LOGIN_REQUIRED = 4097; // 登录过期，需要重新登录
    /**
     * Chosen for every non-null, unsuccessful body other than the login-expired code;
     * handleFailure hands it unchanged to onBizFailure as the status.
     */
    public static final int ERROR_BIZ = 4098; // 业务错误

    @Override
    public void onCacheSuccess(@NonNull Request request, @NonNull Response<T> response) {

        // Logging runs first so that failed and unparseable responses are still recorded when
        // logging is enabled.
        logResponse(request, response);

        if (!response.isSuccessful()) { // 请求失败
            // A non-successful response that carries no exception of its own gets a new
            // HttpException with code -32, so onFailure always receives an exception object on
            // this path.
            onFailure(request, response.exception != null ? response.exception : new HttpException(-32, "服务器数据返回异常", new Exception()));
            return;
        }

        T dataResult = response.body;

        if (dataResult == null) { //反序列化失败,可能是接口协议发生变化
            onFailure(request, response.exception);
        } else if (dataResult.getCode() == -20005) { // 登录过期，需要重新登录
            handleFailure(ERROR_LOGIN_REQUIRED, request, response.body);
        } else if (dataResult.isSuccess()) {
            onBizSuccess(request, response);
        } else {
            handleFailure(ERROR_BIZ, request, response.body);
        }
    }

    /**
     * Left empty; this class does its business routing in onCacheSuccess.
     */
    @Override
    public void onSuccess(@NonNull Request request, @NonNull Response<T> response) {

    }

    @Override
    public void onProgress(long current, long total) {
        // do nothing
    }

    @Override
    public boolean accept(T t) {
        // Only a non-null body whose isSuccess is true is accepted; null or business-failed bodies
        // give false.
        return t != null && t.isSuccess();
    }

    /**
     * 操作成功
     */
    protected abstract void onBizSuccess(@NonNull Request request, @NonNull Response<T> response);

    /**
     * 业务错误
     */
    protected abstract void onBizFailure(int status, @NonNull Request request, @Nullable T t);

    /**
     * Dispatches on the local code chosen by onCacheSuccess; a code other than the two constants
     * does nothing.
     */
    protected void handleFailure(int code, @NonNull Request request, @Nullable T t) {
        // code是接口返回错误
        if (code == ERROR_LOGIN_REQUIRED) {
            // 登录失败，需要重新登录
            if (ServiceLocator.getService(AccountService.class).hasValidSession()) {
                // While the session still counts as valid, the server message is reported as a
                // token error instead of prompting login; with a null body nothing is reported.
                if (t != null) {
                    AppHolder.reportTokenError(AppHolder.application.getApplicationContext(), t.getErrorMsg());
                }
            } else {//需要登陆
                LoginService loginService = ServiceLocator.getService(LoginService.class);
                // The foreground activity is cast to FragmentActivity, so this branch expects the
                // top screen to be one; any other Activity type makes the cast throw
                // ClassCastException.
                FragmentActivity fragmentActivity = (FragmentActivity) ActivityLifecycleManager.getInstance().getTopActivity();
                loginService.login(fragmentActivity);
            }
        } else if (code == ERROR_BIZ) {
            onBizFailure(code, request, t);
        }
    }


    /**
     * Logs the URL, any POST body as JSON, then the raw response, using JSON formatting only when
     * the raw text parses as JSON; nothing is built when logging is off.
     */
    private void logResponse(@NonNull Request request, @NonNull Response<T> response) {
        if (Logger.isLoggable()) {
            String logInfo = "request: " + request.getUrl() + "\n";
            logInfo += "params: \n";
            Logger.debug(logInfo);

            if (request instanceof PostRequest) {
                PostRequest postRequest = (PostRequest) request;
                if (postRequest.getBody() != null) {
                    Logger.json(JsonUtils.toJsonString(postRequest.getBody()));
                }
            }
            logInfo = "response: \n";
            Logger.debug(logInfo);

            if (JsonUtils.isJson(response.rawBody)) {
                Logger.json(response.rawBody);
            } else {
                Logger.debug(response.rawBody);
            }
        }
    }

}
