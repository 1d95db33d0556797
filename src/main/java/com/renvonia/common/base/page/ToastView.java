package com.renvonia.common.base.page;

import android.support.annotation.StringRes;

/**
 * Shows toasts for a page.
 */
public interface ToastView {
    void showToast(int duration, String msg);

    void showToast(int duration, @StringRes int textStringRes);

    void showToast(String msg);

    void showToast(@StringRes int textStringRes);

    default void show(String msg) {
        showToast(msg);
    }
}
