package com.renvonia.common.base.page;

/**
 * A page's loading indicator: an overlay in the page or a loading dialog.
 */
public interface LoadingView {
    void showLoadingDialog();

    void showLoadingDialog(int status, String text);

    void showLoadingDialog(int status, String text, int duration);

    void hideLoadingDialog();

    void showLoadingView();

    void showRefreshLoadingView();

    void showLoadingView(int status, String text);

    void hideLoadingView();

    default void show() {
        showLoadingDialog();
    }

    default void show(int status, String text) {
        showLoadingDialog(status, text);
    }

    default void hide() {
        hideLoadingDialog();
    }

    default void dismiss() {
        hideLoadingDialog();
    }
}
