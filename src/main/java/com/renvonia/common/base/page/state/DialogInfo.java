package com.renvonia.common.base.page.state;

/**
 * A message dialog the page is to show.
 */
public class DialogInfo {
    public final boolean show;
    public final String title;
    public final String message;
    public final String[] buttons;
    public final boolean cancelable;

    public DialogInfo(boolean show, String title, String message, String[] buttons, boolean cancelable) {
        this.show = show;
        this.title = title;
        this.message = message;
        this.buttons = buttons;
        this.cancelable = cancelable;
    }
}
