/*
 * Connects the business callback chain to a screen's ViewStateHandler. Loading is shown in onStart
 * and hidden in onFinish, and success shows content before passing the data to onBizData and the
 * whole body to onBizResponse. Business and transport failures become an error view, a toast or
 * dialog, and a posted error event. Overrides of isSilent, isPageLoading, showErrorToast,
 * shouldShowLoading, getViewState and shouldHandleError decide which of these effects happen, and
 * a null handler turns every UI call into a no-op while the data hooks still run.
 */
package com.torvalor.common.base.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.renvonia.common.base.viewstate.BizErrorEvent;
import com.renvonia.common.base.viewstate.NetworkErrorEvent;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.base.viewstate.ViewStateHandler;
import com.syvilor.common.http.Response;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;
import com.syvilor.common.http.util.TypeUtils;
import com.syvilor.common.util.Logger;
import com.torvalor.common.base.http.model.ApiError;
import com.torvalor.common.base.http.model.BizResponse;

public abstract class BizCallback<T> extends ApiCallback<BizResponse<T>> {

    /**
     * May be null; every use in this class checks it before calling.
     */
    private ViewStateHandler viewState;

    public BizCallback(ViewStateHandler viewState) {
        super();
        this.viewState = viewState;

        // fastjson's TypeReference fills T with the type arguments read from this runtime
        // subclass, so the converter parses into a concrete type, e.g. BizResponse<User> for a
        // subclass of BizCallback<User>.
        type = new TypeReference<BizResponse<T>>(TypeUtils.getTypeArguments(getClass())) {
        }.getType();
    }


    @Override
    public void onStart() {
        // Loading shows only when not silent, wanted, and both a handler and a ViewState exist.
        if (!isSilent() && shouldShowLoading() && viewState != null && getViewState() != null) {
            viewState.showLoading(getViewState());
        }
    }

    @Override
    protected void onBizSuccess(@NonNull Request request, @NonNull Response<BizResponse<T>> response) {
        // Content is shown before the data hooks run, so subclass code in onBizData already sees
        // the content state.
        if (viewState != null) {
            viewState.showContent();
        }
        // onBizData gets only the data field and runs before onBizResponse, which gets the full
        // body.
        onBizData(response.body.getData());
        onBizResponse(response.body);
    }

    protected void onBizResponse(@Nullable BizResponse<T> response) {
        // 网络请求接口业务数据回调
    }


    /**
     * Delivers to onDataLoaded rather than onBizData and skips the code checks that onCacheSuccess
     * performs.
     */
    @Override
    public void onSuccess(@NonNull Request request, @NonNull Response<BizResponse<T>> response) {
        // 直接请求接口回调
        onDataLoaded(response.body.getData());
    }

    /**
     * 得到业务的数据。
     * 在{@link #onBizSuccess(Request, Response)}中调用
     */
    protected void onBizData(@Nullable T data) {
    }

    /**
     * 得到请求的数据，由{@link #onSuccess(Request, Response)}调用
     */
    protected void onDataLoaded(@Nullable T data) {
        // 直接请求接口数据回调
    }

    @Override
    protected void onBizFailure(int status, @NonNull Request request, BizResponse<T> t) {
        handleBizFailure(status, request, t);
    }

    /**
     * 是否处理某一类错误，或者要显示自定义窗口
     *
     * @return 是否处理，true： 自行处理， false：由模板去处理
     */
    protected boolean shouldHandleError(int status, BizResponse<T> t) {
        // The default false lets showBizError apply its standard handling; returning true
        // suppresses every UI effect and the BizErrorEvent as well.
        return false;
    }

    @SuppressWarnings("WeakerAccess")
    protected void handleBizFailure(int status, @NonNull Request request, BizResponse<T> t) {
        // An empty tip leaves the server's error message as the only text; when that is empty too,
        // the toast or dialog shows an empty string.
        showBizError(status, request, t, "");
    }

    /**
     * 处理业务返回错误
     */
    protected void showBizError(int status, @NonNull Request request, BizResponse<T> t, String tips) {

        if (!shouldHandleError(status, t)) {
            // A page-level load shows the error view even for a silent callback and never reads
            // the body.
            if (isPageLoading()) {
                if (viewState != null) {
                    viewState.showError();
                }
            } else {
                if (!isSilent() && viewState != null) {
                    ApiError apiError = t.getError();
                    // Example: with tips "" and errorMsg "Denied", the message becomes "Denied";
                    // with an empty errorMsg it stays as tips.
                    String message = tips;
                    if (!TextUtils.isEmpty(t.getErrorMsg())) {
                        message = t.getErrorMsg();
                    }

                    // A tip of 0 gives a toast only when showErrorToast allows it, 1 always gives
                    // a dialog, and any other value shows nothing; the BizErrorEvent is posted in
                    // every case.
                    switch (apiError.tip) {
                        case 0:
                            if (showErrorToast()) {
                                viewState.showToast(message);
                            }
                            break;
                        case 1:
                            viewState.showDialog(message);
                            break;
                        default:
                            break;
                    }
                    viewState.postBizError(new BizErrorEvent(status, message));
                }
            }
        }
    }

    @Override
    public void onFailure(@NonNull Request request, @NonNull HttpException exception) {
        // 只会是网络问题或者解析错误问题
        Logger.logError("request url=" + request.getUrl(), exception);
        // Same branch order as showBizError: a page load shows the error view, otherwise a
        // non-silent callback with a handler gets a toast and a posted event.
        if (isPageLoading()) {
            if (viewState != null) {
                viewState.showError();
            }
        } else {
            if (!isSilent() && viewState != null) {
                // An exception code of -1 selects the first message and event code -1; every other
                // code selects the second message and event code -2.
                if (exception.getErrorCode() == -1) {
                    if (showErrorToast()) {
                        viewState.showToast("网络不太给力，请稍后再试");
                    }
                    viewState.postNetworkError(new NetworkErrorEvent(-1, "网络错误"));
                    Logger.error("网络错误提示，url - " + request.getUrl());
                } else {
                    if (showErrorToast()) {
                        viewState.showToast("服务异常，请稍后再试");
                    }
                    viewState.postNetworkError(new NetworkErrorEvent(-2, "网络错误"));
                }
            }
        }
    }

    @Override
    public void onFinish(boolean cancel) {
        // Nothing happens on cancel. hideLoading mirrors the checks in onStart, but finishLoad
        // runs even without a ViewState.
        if (!cancel && !isSilent() && viewState != null) {
            if (getViewState() != null && shouldShowLoading()) {
                viewState.hideLoading();
            }
            viewState.finishLoad(true);
        }
    }


    /**
     * With the default null, loading is never shown and hideLoading never runs unless a subclass
     * returns a ViewState.
     */
    protected ViewState getViewState() {
        return null;
    }

    /**
     * 是否静默模式加载（无交互，无提示），默认false
     */
    protected boolean isSilent() {
        // Silent mode suppresses loading, toasts, dialogs and events, but not the error view shown
        // when isPageLoading is true.
        return false;
    }

    /**
     * 是否大动作加载
     */
    protected boolean isPageLoading() {
        // When true, failures show the error view instead of toasts, dialogs and posted events.
        return false;
    }

    /**
     * 出错时是否提示 toast，默认 true
     */
    protected boolean showErrorToast() {
        return true;
    }

    /**
     * 请求时是否显示加载状态，默认 true
     */
    protected boolean shouldShowLoading() {
        return true;
    }


}
