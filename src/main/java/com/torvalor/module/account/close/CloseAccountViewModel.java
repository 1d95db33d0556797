/*
 * Sends the account-closing request and reports its outcome as a Boolean in closeResult, which
 * CloseAccountDialog observes. It has no load or init work.
 */
package com.torvalor.module.account.close;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.account.api.AccountApi;
import com.torvalor.module.base.page.BizViewModel;

public class CloseAccountViewModel extends BizViewModel {
    private AccountApi accountRepository = new AccountApi();
    /**
     * Package-private so the dialog in this package can observe it. postValue delivers on the main
     * thread, and if two posts land before delivery, only the last is kept.
     */
    MutableLiveData<Boolean> closeResult = new MutableLiveData<>();

    @Override
    protected void loadData() {

    }

    @Override
    public void init() {

    }

    /**
     * A successful response posts true to closeResult and an error posts false. A loading dialog
     * covers the request, and error toasts are turned off for this call.
     */
    void closeAccount() {
        accountRepository.closeAccount(new BizCallback<String>(viewState) {
            @Override
            protected void onBizData(@Nullable String data) {
                // The returned data string is ignored. Any successful business response counts as
                // closed.
                closeResult.postValue(true);
            }

            @Override
            protected ViewState getViewState() {
                return ViewState.loadingDialog();
            }

            @Override
            protected boolean shouldHandleError(int code, BizResponse response) {
                // A business error code reports false to the dialog, which then calls onFailure.
                closeResult.postValue(false);
                return false;
            }

            @Override
            public void onFailure(@NonNull Request request, @NonNull HttpException exception) {
                // The base failure handling runs first, and then false is posted for network or
                // HTTP failures.
                super.onFailure(request, exception);
                closeResult.postValue(false);
            }

            @Override
            protected boolean showErrorToast() {
                return false;
            }
        });
    }
}
