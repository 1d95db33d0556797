/*
 * Signs the user out on behalf of a web page. With no valid session it replies failure with a
 * not-logged-in message; otherwise it calls AccountService.logout and replies code 0 with success
 * set to true.
 */
package com.torvalor.module.base.bridge.account;

import android.support.annotation.NonNull;

import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.account.AccountService;

import java.util.HashMap;
import java.util.Map;

public class Logout extends WebDispatchHandler {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost uiHost, DispatchCallback callback, Object param) {
        // The session check comes before logout, so a page that is already signed out gets a
        // failure reply rather than a second logout call.
        if (!ServiceLocator.get(AccountService.class).hasValidSession()) {
            return failureResult(callback, "用户未登录，不能进行退出登录操作。");
        }
        ServiceLocator.get(AccountService.class).logout();
        Map<String, Object> result = new HashMap<>();
        result.put("success", true);
        return resultWithExtras(callback, 0, result);
    }
}
