package com.renvonia.common.base.page;

/**
 * Shows message dialogs for a page.
 */
public interface MessageDialog {
    void showMessageDialog(CharSequence content);

    void showDialog(String title, CharSequence content, String[] okBtnInfo, String[] cancelBtn);
}
