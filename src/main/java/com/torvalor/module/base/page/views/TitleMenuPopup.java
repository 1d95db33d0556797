package com.torvalor.module.base.page.views;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The drop-down of a page title's menu.
 */
public class TitleMenuPopup extends PopupWindow {

    public TitleMenuPopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
