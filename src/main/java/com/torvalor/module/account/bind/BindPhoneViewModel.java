/*
 * Runs the two network steps of phone binding and reports them to the screen through LiveData.
 * sendSmsCode requests a code with purpose PHONE_BIND and posts true to bindCodeSent when business
 * data arrives. bindPhone posts the server's BindResult, or null on failure, to bindResult. Both
 * callbacks turn off the base error toast and return false from shouldHandleError. postValue lets
 * the callbacks publish from any thread, and observers receive the value on the main thread.
 */
package com.torvalor.module.account.bind;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.account.bind.data.BindRepository;
import com.torvalor.module.account.bind.data.model.BindResult;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.mine.login.api.LoginApi;

public class BindPhoneViewModel extends BizViewModel {

    private LoginApi accountApi = new LoginApi();
    private BindRepository bindRepository = new BindRepository();

    /**
     * Only true is ever posted; failed sends leave it unchanged, so the screen's countdown never
     * starts on error.
     */
    public MutableLiveData<Boolean> bindCodeSent = new MutableLiveData<>();
    public MutableLiveData<BindResult> bindResult = new MutableLiveData<>();

    public void sendSmsCode(String mobile) {
        accountApi.sendSmsCode("PHONE_BIND", mobile, new BizCallback<Object>(viewState) {
            @Override
            protected ViewState getViewState() {
                return ViewState.loading();
            }

            @Override
            protected void onBizData(@Nullable Object data) {
                bindCodeSent.postValue(true);
            }

            @Override
            protected boolean showErrorToast() {
                return false;
            }

            @Override
            protected boolean shouldHandleError(int errorCode, BizResponse<Object> response) {
                return false;
            }
        });

    }

    public void bindPhone(String mobile, String smsCode) {
        bindRepository.bindPhone(mobile, smsCode, new BizCallback<BindResult>(viewState) {
            @Override
            protected ViewState getViewState() {
                return ViewState.loading("手机号绑定中...");
            }

            @Override
            protected void onBizData(@Nullable BindResult data) {
                handleResult(data);
            }

            @Override
            protected boolean showErrorToast() {
                return false;
            }

            @Override
            protected boolean shouldHandleError(int errorCode, BizResponse<BindResult> response) {
                // A business error posts null so the observer sees the attempt end, then declines
                // the error by returning false.
                bindResult.postValue(null);
                return false;
            }

            @Override
            public void onFailure(@NonNull Request call, @NonNull HttpException error) {
                // Transport failures also post null, then still run the base class's failure
                // handling.
                bindResult.postValue(null);
                super.onFailure(call, error);
            }

            // A null payload shows a generic failure toast through the shared viewState. Null is
            // still posted, so observers see every completed call.
            protected void handleResult(@Nullable BindResult data) {
                if (data == null) {
                    BindPhoneViewModel.this.viewState.showToast("绑定失败,请稍后重试！");
                }
                bindResult.postValue(data);
            }
        });
    }

    @Override
    public void onInit() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onCleared() {

    }

}
