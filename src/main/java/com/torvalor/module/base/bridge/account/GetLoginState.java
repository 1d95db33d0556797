/*
 * Answers a web page's question about sign-in state. It reads the AccountService from
 * ServiceLocator and replies with code 0 and two entries, isLogin and token.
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

public class GetLoginState extends WebDispatchHandler {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost uiHost, DispatchCallback callback, Object param) {
        AccountService accountService = ServiceLocator.get(AccountService.class);
        Map<String, Object> result = new HashMap<>();
        // Each entry is read on its own. The token is put whatever hasValidSession returns, so a
        // page should look at isLogin first.
        result.put("isLogin", accountService.hasValidSession());
        result.put("token", accountService.getToken());
        return resultWithExtras(callback, 0, result);
    }
}
