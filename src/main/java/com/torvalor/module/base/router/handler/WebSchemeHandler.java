/*
 * Scheme handler that opens web routes in BizWebViewActivity. It reads two flags from the route's
 * query: whether login is required, and whether to show the page full screen. When login is
 * required and there is no valid session, it opens the page only after a successful login.
 * openWebPage starts the activity either for a result or directly, depending on the callback and
 * context types.
 */
package com.torvalor.module.base.router.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.ActivityResultUtil;
import com.renvonia.common.router.ISchemeHandler;
import com.renvonia.common.router.OnActivityResult;
import com.renvonia.common.router.OnRouterResult;
import com.torvalor.common.base.web.biz.activity.BizWebViewActivity;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.mine.login.LoginCallback;
import com.torvalor.module.mine.login.LoginService;

public class WebSchemeHandler implements ISchemeHandler {
    // 是否需要用户登录
    @Override
    public void applyRouter(final Context context, final String path, final OnRouterResult callback) {
        final Uri uri = Uri.parse(path);
        // getBooleanQueryParameter returns the default when the parameter is absent, false for
        // "false" or "0", and true for any other value.
        boolean needLogin = uri.getBooleanQueryParameter("_yylogin", false);
        final boolean fullScreen = uri.getBooleanQueryParameter("_fullscreen", false);
        if (needLogin) {
            // A login-gated page needs an Activity context; any other context reports failure with
            // a RuntimeException.
            if (context instanceof Activity) {
                if (ServiceLocator.getService(AccountService.class).hasValidSession()) {
                    openWebPage(context, path, fullScreen, callback);
                    // Reports success and returns here, so the shared success call at the end does
                    // not run a second time.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    return;
                } else {
                    // Only an Activity is checked above, but login needs a FragmentActivity, so
                    // the context must be one.
                    final FragmentActivity activity = (FragmentActivity) context;
                    ServiceLocator.getService(LoginService.class).login(activity, new LoginCallback() {
                        @Override
                        public void onSuccess() {
                            openWebPage(activity, path, fullScreen, callback);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        // Cancelling login leaves the page unopened and does not notify the
                        // callback.
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onFailure() {
                            if (callback != null) {
                                // Login failure is reported with a null exception.
                                callback.onFailure(null);
                            }
                        }
                    });
                    // Returns without reporting, since the outcome comes later from the login
                    // callback.
                    return;
                }
            } else {
                if (callback != null) {
                    callback.onFailure(new RuntimeException("context must be activity"));
                }
                return;
            }
        } else {
            openWebPage(context, path, fullScreen, callback);
        }

        // This line is reached right after the page is opened directly.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 打开web页面
     */
    private void openWebPage(final Context context, final String path, final boolean fullscreen, final OnRouterResult callback) {
        // The fullScreen extra passes the query flag on to the web activity.
        Intent intent = BizWebViewActivity.getIntent(context, path);
        intent.putExtra("fullScreen", fullscreen);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Without a callback, the page opens as a plain start.
            if (callback == null) {
                activity.startActivity(intent);
            } else if (callback instanceof OnActivityResult && activity instanceof FragmentActivity) {
                // Starts for a result only when the callback is an OnActivityResult and the
                // activity is a FragmentActivity, using request code 100. applyRouter still calls
                // onSuccess right after this start.
                ActivityResultUtil.startForResult((FragmentActivity) activity, intent, 100,
                        ((OnActivityResult) callback));
            } else {
                activity.startActivity(intent);
            }
        } else {
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }
}
