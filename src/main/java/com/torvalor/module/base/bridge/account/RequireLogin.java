/*
 * Makes sure the user is signed in before a web page goes on. With a valid session it replies at
 * once with success and the token. Otherwise it starts the LoginService flow on the host activity
 * and replies later from the LoginCallback: code 0 on success, 1 on failure and 99 on cancel.
 */
package com.torvalor.module.base.bridge.account;

import android.support.annotation.NonNull;

import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.mine.login.LoginCallback;
import com.torvalor.module.mine.login.LoginService;

import java.util.HashMap;
import java.util.Map;

public class RequireLogin extends WebDispatchHandler<Object> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost uiHost, final DispatchCallback callback, Object param) {
        final AccountService accountService = ServiceLocator.get(AccountService.class);
        // Final so the anonymous callback can fill it. The immediate path returns before login
        // starts, so only one of the two paths ever writes it.
        final Map<String, Object> result = new HashMap<>();
        if (accountService.hasValidSession()) {
            result.put("success", true);
            result.put("token", ServiceLocator.get(AccountService.class).getToken());
            return resultWithExtras(callback, 0, result);
        }
        // the result is delivered once the login flow finishes
        ServiceLocator.get(LoginService.class).login(uiHost.getActivity(), new LoginCallback() {
            @Override
            public void onSuccess() {
                result.put("success", true);
                // The token is read when the login flow reports success, not when handle ran, so
                // it comes from the session just created.
                result.put("token", accountService.getToken());
                resultWithExtras(callback, 0, result);
            }

            @Override
            public void onCancel() {
                result.put("success", false);
                resultWithExtras(callback, 99, result);
            }

            @Override
            public void onFailure() {
                result.put("success", false);
                resultWithExtras(callback, 1, result);
            }
        });
        // Returned while the reply is still pending; one of the LoginCallback branches later
        // writes the result through this same callback.
        return callback;
    }
}
