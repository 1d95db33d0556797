package com.renvonia.common.base.viewstate;

/**
 * Receives what a request means for the page: loading, content, errors, messages.
 */
public interface ViewStateHandler {
    void showLoading(ViewState state);

    void hideLoading();

    void showContent();

    void showError();

    void showToast(String message);

    void showDialog(String message);

    void postBizError(BizErrorEvent event);

    void postNetworkError(NetworkErrorEvent event);

    void finishLoad(boolean success);
}
