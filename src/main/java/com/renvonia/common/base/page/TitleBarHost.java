package com.renvonia.common.base.page;

/**
 * A page that has a title bar.
 */
public interface TitleBarHost {
    TitleBar getTitleBar();
}
