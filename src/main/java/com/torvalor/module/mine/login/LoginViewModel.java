/*
 * Backs LoginActivity with two requests. sendSmsCode asks LoginApi for a PHONE_LOGIN code and
 * posts true to codeSent on success. login submits the phone and code, then saves the returned
 * user through AccountService. After a successful save it shows a toast, sets the tracking user
 * id, posts event_login and finishes the screen with RESULT_OK through viewState. Both callbacks
 * return false from shouldHandleError and showErrorToast.
 */
package com.torvalor.module.mine.login;

import com.renvonia.common.base.viewstate.ViewState;
import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;

import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.EventBusHelper;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.account.UserInfo;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.base.umeng.buried.BuriedTracker;
import com.torvalor.module.mine.login.api.LoginApi;

public class LoginViewModel extends BizViewModel {

    private LoginApi loginApi = new LoginApi();
    /**
     * Observed by LoginActivity. Values are posted with postValue, so the observer receives them
     * on the main thread even if the callback runs on another one.
     */
    public MutableLiveData<Boolean> codeSent = new MutableLiveData<>();

    void login(final String phone, String smsCode) {
        // The callback names UserInfo, so the payload is parsed as one.
        loginApi.loginWithSms(phone, smsCode, new BizCallback<UserInfo>(viewState) {
            @Override
            public void onBizData(UserInfo o) {
                handleUserInfo((UserInfo) o);
            }

            @Override
            protected ViewState getViewState() {
                return ViewState.loading("登录中...");
            }

            public void handleUserInfo(UserInfo userInfo) {
                if (userInfo != null) {
                    // Stores the typed phone on the returned user, so that saveUserInfo persists
                    // it together with the rest of the user.
                    userInfo.phone = phone;
                }
                handleLoginResult(userInfo);
            }

            @Override
            protected boolean shouldHandleError(int code, BizResponse response) {
                return false;
            }

            @Override
            protected boolean showErrorToast() {
                return false;
            }
        });
    }

    private void handleLoginResult(UserInfo userInfo) {
        // A null payload and a failed save show the same toast; only a successful save finishes
        // the activity.
        if (userInfo == null) {
            viewState.showToast("登录失败,请稍后重试！");
            return;
        }

        AccountService accountService = ServiceLocator.get(AccountService.class);
        if (accountService.saveUserInfo(userInfo)) {
            viewState.showToast("登录成功");
            BuriedTracker.getInstance().setUserId(userInfo.userId);
            EventBusHelper.post("event_login");
            // RESULT_OK is the result code that OneKeyLoginManager.openLoginPage maps to
            // callback.onSuccess.
            viewState.finishWithResult(Activity.RESULT_OK);
        } else {
            viewState.showToast("登录失败,请稍后重试！");
        }
    }

    void sendSmsCode(String phone) {
        loginApi.sendSmsCode("PHONE_LOGIN", phone, new BizCallback<Object>(viewState) {
            @Override
            protected ViewState getViewState() {
                return ViewState.loading();
            }

            @Override
            public void onBizData(Object o) {
                // A later successful send posts true again, which makes the activity restart its
                // countdown.
                codeSent.postValue(true);
            }

            @Override
            protected boolean shouldHandleError(int code, BizResponse<Object> response) {
                return false;
            }

            @Override
            protected boolean showErrorToast() {
                return false;
            }
        });
    }

    @Override
    public void init() {

    }

    @Override
    protected void loadData() {

    }
}
