/*
 * Router task that lets a route go ahead only for a logged-in user. It reports success at once
 * when the account service has a valid session. Otherwise it starts the login flow and maps login
 * success, cancel and failure to the task's success, cancel and error results.
 */
package com.torvalor.module.base.router.handler;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.IRouterTask;
import com.renvonia.common.router.OnTaskResult;
import com.renvonia.common.router.RouterInfo;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.mine.login.LoginCallback;
import com.torvalor.module.mine.login.LoginService;

public class LoginTaskHandler implements IRouterTask {
    @Override
    public void execute(Context from, RouterInfo info, final OnTaskResult taskResult) {
        // With a valid session, no login UI is shown, and taskResult, if given, gets success at
        // once.
        if (ServiceLocator.getService(AccountService.class).hasValidSession()) {
            if (taskResult != null) {
                taskResult.success();
            }
        } else {
            // Login needs a FragmentActivity. For any other context, the task is reported as an
            // error.
            if (from instanceof FragmentActivity) {
                final FragmentActivity activity = (FragmentActivity) from;
                // The result arrives later through this callback, after the login flow ends.
                ServiceLocator.getService(LoginService.class).login(activity, new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        taskResult.success();
                    }

                    @Override
                    public void onCancel() {
                        taskResult.cancel();
                    }

                    @Override
                    public void onFailure() {
                        // Login failure reaches the router as an error with a fixed message.
                        taskResult.error("login error.");
                    }
                });
            } else if (taskResult != null) {
                taskResult.error("login error.");
            }
        }
    }
}
