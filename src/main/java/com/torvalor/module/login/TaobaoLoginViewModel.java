/*
 * Signs a user in with Taobao in two stages. First, AlibabaAuthManager authenticates on the
 * device. Then the auth result goes to the server through loginService.thirdLogin. A non-null
 * UserInfo reply completes the login through onLoginResult. A business error, an HTTP failure or a
 * null reply each call onTaobaoLoginFailed instead, which logs the Alibaba session back out.
 */
package com.torvalor.module.login;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.account.UserInfo;
import com.torvalor.module.base.alibaba.auth.AlibabaAuthManager;
import com.torvalor.module.base.alibaba.auth.model.AlibabaAuthResult;

public class TaobaoLoginViewModel extends BaseLoginViewModel {
    @Override
    protected void clearData() {

    }

    @Override
    public void initData() {

    }

    public void loginWithTaobao() {
        AlibabaAuthManager.getInstance().login(new AlibabaAuthManager.AuthCallback() {
            @Override
            public void onSuccess(AlibabaAuthResult authResult) {
                // A successful auth callback that carries no result ends the flow silently, with
                // no server call and no logout.
                if (authResult == null) {
                    return;
                }

                // "TAOBAO" selects the provider, and the user id is sent together with the full
                // auth result.
                loginService.thirdLogin("TAOBAO", authResult.userId,
                        authResult, new BizCallback<UserInfo>(stateController) {

                            @Override
                            protected boolean showErrorToast() {
                                return false;
                            }

                            @Override
                            protected ViewState getViewState() {
                                return ViewState.loading("登录中...");
                            }

                            // Every business error code, whatever its value, triggers the Alibaba
                            // logout before false is handed back to BizCallback.
                            @Override
                            protected boolean shouldHandleError(int errCode, BizResponse response) {
                                onTaobaoLoginFailed();
                                return false;
                            }

                            // The Alibaba logout runs first, then the base class's HTTP failure
                            // handling.
                            @Override
                            public void onFailure(@NonNull Request call, @NonNull HttpException e) {
                                onTaobaoLoginFailed();
                                super.onHttpFailure(call, e);
                            }

                            @Override
                            protected void onBizData(@Nullable UserInfo data) {
                                handleUserInfo(data);
                            }

                            // A null body counts as a failure. Otherwise the upload event is
                            // posted before onLoginResult receives the user and the
                            // "register_taobao" tag.
                            protected void handleUserInfo(@Nullable UserInfo data) {
                                if (data == null) {
                                    onTaobaoLoginFailed();
                                } else {
                                    EventBusHelper.post("event_upload_tb_info");
                                    onLoginResult(data, "register_taobao");
                                }
                            }
                        });
            }

            // An auth failure changes no state and triggers no logout.
            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        }, false);

    }

    /**
     * The logout result is not acted on, since both callbacks are empty.
     */
    private void onTaobaoLoginFailed() {
        AlibabaAuthManager.getInstance().logout(new AlibabaAuthManager.LogoutCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        }, false);
    }

}
