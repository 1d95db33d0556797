/*
 * Sends the merge request for a token and turns the outcome into a boolean on mergeSucceeded. It
 * posts true when business data arrives, and false on a business error or an empty token. The
 * callback turns off the base error toast and returns false from shouldHandleError. Only business
 * outcomes and an empty token post a value.
 */
package com.torvalor.module.account.merge;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.account.merge.data.MergeRepository;
import com.torvalor.module.base.page.BizViewModel;

public class AccountMergeViewModel extends BizViewModel {

    private MergeRepository mergeApi = new MergeRepository();

    public MutableLiveData<Boolean> mergeSucceeded = new MutableLiveData<>();

    protected void mergeAccount(String mergeToken) {
        // An empty token skips the network call and reports failure at once, so the dialog still
        // receives a result and dismisses.
        if (StringUtils.isNotEmpty(mergeToken)) {
            mergeApi.mergeAccount(mergeToken, new BizCallback<String>(viewState) {
                @Override
                protected ViewState getViewState() {
                    return ViewState.loading();
                }

                @Override
                protected void onBizData(@Nullable String data) {
                    handleResult(data);
                }

                @Override
                protected boolean showErrorToast() {
                    return false;
                }

                @Override
                protected boolean shouldHandleError(int errorCode, BizResponse<String> response) {
                    mergeSucceeded.postValue(false);
                    return false;
                }

                // Any payload, including null, counts as success; its content is not inspected.
                protected void handleResult(@Nullable String result) {
                    mergeSucceeded.postValue(true);
                }
            });
        } else {
            mergeSucceeded.postValue(false);
        }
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
