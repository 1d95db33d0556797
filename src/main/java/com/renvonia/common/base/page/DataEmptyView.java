package com.renvonia.common.base.page;

/**
 * A page's "no data" view.
 */
public interface DataEmptyView {
    void showEmpty();

    void hideEmpty();

    default void show() {
        showEmpty();
    }

    default void hide() {
        hideEmpty();
    }
}
