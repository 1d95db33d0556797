package com.renvonia.common.base.page;

/**
 * A page's network error view, offering a retry.
 */
public interface RetryView {
    void showNetworkError();

    void hideNetworkError();
}
