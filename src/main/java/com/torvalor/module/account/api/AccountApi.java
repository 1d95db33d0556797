/*
 * Builds the account network calls on HttpRequests. There are two GET requests relative to the app
 * base URL, "logout" and "user/close". A third call goes through DmsClient with two fixed numeric
 * arguments and the environment params, and returns its result to a ResultCallback. The logout
 * callback is silent, and its data hook does nothing.
 */
package com.torvalor.module.account.api;

import android.support.annotation.Nullable;

import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.module.account.model.AccountMessage;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.base.net.DmsClient;
import com.torvalor.module.base.net.DmsUrls;
import com.torvalor.module.base.net.ResultCallback;

public class AccountApi extends HttpRequests {

    /**
     * 请求退出登录
     */
    public void newDefaultRequestBuilder() {
        get(AppConfig.appBaseUrl + "logout", new SilentBizCallback() {
            @Override
            protected void onBizData(@Nullable Object data) {
                // The response data is cast to String before it reaches the empty hook; a subclass
                // override is the only place it would be used.
                onLogout((String) data);
            }

            protected void onLogout(@Nullable String data) {

            }
        });
    }

    /**
     * 查询关闭账户提示信息
     */
    public void fetchCloseAccountInfo(ResultCallback<AccountMessage> callback) {
        // The numbers and env params select the close-account notice; the result reaches the
        // callback as an AccountMessage that may be null.
        DmsClient.getInstance().request(53,
                226,
                DmsUrls.buildEnvParams(),
                callback);
    }

    /**
     * 注销账户
     */
    public void closeAccount(BizCallback<String> callback) {
        get(AppConfig.appBaseUrl + "user/close", callback);
    }
}
