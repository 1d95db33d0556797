/*
 * Sends the two phone login requests through LoginService and turns their outcomes into view
 * state. loginByPhone shows a loading state, writes the typed phone onto the returned user, and
 * passes the user to onLoginResult with the phone register type. sendVerificationCode requests a
 * code for the PHONE_LOGIN purpose and, on success, posts true to loginSuccess.
 */
package com.torvalor.module.login;

import android.arch.lifecycle.MutableLiveData;

import com.renvonia.common.base.viewstate.LoadingState;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.account.UserInfo;

public class LoginViewModel extends BaseLoginViewModel {

    /**
     * Only ever posted true here, once per successful code request.
     */
    public MutableLiveData<Boolean> loginSuccess = new MutableLiveData<>();


    @Override
    protected void onInit() {

    }

    @Override
    public void onCreate() {

    }

    public void loginByPhone(final String phone, String code) {
        loginService.login(phone, code, new BizCallback(viewState) {

            @Override
            protected boolean showErrorToast() {
                // This override and shouldHandleError both return false, opting this request out
                // of the base callback's error toast and error handling.
                return false;
            }

            @Override
            protected LoadingState getViewState() {
                return LoadingState.show("登录中...");
            }

            @Override
            public void onBizData(Object data) {
                // The response data is cast to UserInfo, and null passes through to onLoginResult,
                // which shows the failure toast.
                onLoginSuccess((UserInfo) data);
            }

            public void onLoginSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    // The phone the user typed is written onto the user before onLoginResult saves
                    // it.
                    userInfo.phone = phone;
                }
                onLoginResult(userInfo, phoneRegisterType);
            }

            @Override
            protected boolean shouldHandleError(int realCode, BizResponse response) {
                return false;
            }
        });
    }

    public void sendVerificationCode(String phone) {
        loginService.sendSmsCode("PHONE_LOGIN", phone, new BizCallback<Object>(viewState) {

            @Override
            protected boolean showErrorToast() {
                return false;
            }

            @Override
            protected LoadingState getViewState() {
                return LoadingState.show();
            }

            @Override
            public void onBizData(Object data) {
                // postValue delivers the value to observers on the main thread, even when the
                // callback runs on another thread.
                loginSuccess.postValue(true);
            }

            @Override
            protected boolean shouldHandleError(int realCode, BizResponse<Object> response) {
                return false;
            }
        });
    }
}
