package com.renvonia.common.base.page;

/**
 * A dialog a page has shown, as handed to its callbacks.
 */
public interface BaseDialog {
    void dismiss();
}
