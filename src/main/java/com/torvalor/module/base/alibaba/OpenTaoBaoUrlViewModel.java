/*
 * Sends a Taobao authorization code to the backend "publisher/create" endpoint and closes the page
 * with a result code. On success it marks the stored user as bound, posts a "bind_relation" event
 * and finishes with RESULT_OK. An empty code or a network failure shows a toast and finishes with
 * -2; a business error finishes with -2 without this toast.
 */
package com.torvalor.module.base.alibaba;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;
import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.BizRequest;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.account.UserInfo;
import com.torvalor.module.base.alibaba.auth.api.model.BindRelationData;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.base.util.MapUtil;

public class OpenTaoBaoUrlViewModel extends BizViewModel {

    /**
     * An empty or null code fails immediately, without any request.
     */
    public void bindTopAuthCode(String code) {
        if (StringUtils.isEmpty(code)) {
            showAuthError();
            return;
        }
        new BizRequest()
                .post(AppConfig.appBaseUrl + "publisher/create", new MapUtil().put("topAuthCode", code), new BizCallback<BindRelationData>(getViewState()) {
                    @Override
                    protected void onBizData(@Nullable BindRelationData data) {
                        onBindSuccess(data);
                    }

                    @Override
                    protected ViewState getViewState() {
                        return ViewState.loadingDialog();
                    }

                    protected void onBindSuccess(@Nullable BindRelationData data) {
                        // The stored user record is changed in place and saved back, so other
                        // readers see bindRelationFlag as true.
                        UserInfo info = ServiceLocator.get(AccountService.class).getUserInfo();
                        info.bindRelationFlag = true;
                        ServiceLocator.get(AccountService.class).saveUserInfo(info);

                        EventBusHelper.post("bind_relation");

                        OpenTaoBaoUrlViewModel.this.viewState.finishWithResult(Activity.RESULT_OK);
                    }

                    @Override
                    protected boolean shouldHandleError(int bizError, BizResponse<BindRelationData> response) {
                        OpenTaoBaoUrlViewModel.this.viewState.finishWithResult(-2);
                        return false;
                    }

                    @Override
                    public void onFailure(@NonNull Request request, @NonNull HttpException e) {
                        // Transport failures reuse showAuthError, so they also end in a toast and
                        // -2.
                        OpenTaoBaoUrlViewModel.this.showAuthError();
                    }

                    @Override
                    protected boolean showErrorToast() {
                        return false;
                    }
                });
    }

    /**
     * -2 is this view model's failure result code; JsBridge also calls this when the page params
     * cannot be parsed.
     */
    public void showAuthError() {
        ToastUtils.showToast("授权异常，请稍后再试！");
        viewState.finishWithResult(-2);
    }

    @Override
    public void onInit() {
    }

    @Override
    protected void loadData() {
    }

}
