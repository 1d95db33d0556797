/*
 * Backs OpenAliPageActivity: getters read the launch arguments that its intent factories wrote,
 * and bindAuthCode sends an authorization code through PublisherCreateApi. Success sets the
 * account's bindRelationFlag, saves the user and finishes with RESULT_OK. A business error
 * finishes with -2; a request failure or a blank code shows the error toast and finishes with -2.
 */
package com.torvalor.module.base.alibaba.trade;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;
import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.account.UserInfo;
import com.torvalor.module.base.alibaba.auth.api.PublisherCreateApi;
import com.torvalor.module.base.alibaba.auth.api.model.BindRelationData;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.base.page.toast.ToastUtils;

public class OpenAliPageViewModel extends BizViewModel {

    /**
     * Created on the first bind and reused for later calls.
     */
    private PublisherCreateApi publisherApi;

    void bindAuthCode(String code) {
        // A blank code never reaches the network; it ends in the error toast and -2.
        if (StringUtils.isBlank(code)) {
            showAuthError();
            return;
        }
        if (publisherApi == null) {
            publisherApi = new PublisherCreateApi();
        }
        publisherApi.createPublisher(code, new BizCallback<BindRelationData>(viewState) {

            @Override
            protected ViewState getViewState() {
                return ViewState.none();
            }

            @Override
            protected void onDataLoaded(@Nullable BindRelationData data) {
                // The response data is not read; any successful response marks the current user as
                // bound and saves it before closing with RESULT_OK.
                UserInfo userInfo = ServiceLocator.get(AccountService.class).getUserInfo();
                userInfo.bindRelationFlag = true;
                ServiceLocator.get(AccountService.class).saveUserInfo(userInfo);
                OpenAliPageViewModel.this.viewState.finishWithResult(Activity.RESULT_OK);
            }

            @Override
            protected boolean shouldHandleError(int code, BizResponse response) {
                // Business errors close with -2 but without the error toast used for request
                // failures.
                OpenAliPageViewModel.this.viewState.finishWithResult(-2);
                return false;
            }

            @Override
            public void onFailure(@NonNull Request request, @NonNull HttpException e) {
                showAuthError();
            }

            @Override
            protected boolean isPageLoading() {
                return false;
            }
        });
    }

    void showAuthError() {
        // Shared by the blank-code, request-failure and unparsable-bridge paths.
        ToastUtils.showToast("授权异常，请稍后再试！");
        viewState.finishWithResult(-2);
    }

    int getOpenType() {
        return getArguments().getInt(OpenAliPageKeys.KEY_OPEN_TYPE);
    }

    boolean getBindRelation() {
        return getArguments().getBoolean(OpenAliPageKeys.KEY_BIND_RELATION);
    }

    String getUrl() {
        return getArguments().getString(OpenAliPageKeys.KEY_URL);
    }

    String getGoodsId() {
        return getArguments().getString(OpenAliPageKeys.KEY_GOODS_ID);
    }

    String getShopId() {
        return getArguments().getString(OpenAliPageKeys.KEY_SHOP_ID);
    }

    @Override
    public void onInit() {

    }

    @Override
    protected void loadData() {

    }
}
