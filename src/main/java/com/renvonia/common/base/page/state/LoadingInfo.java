package com.renvonia.common.base.page.state;

/**
 * Show or hide loading; shown as a dialog or as a view over the page, with an optional text.
 */
public class LoadingInfo {
    public final boolean show;
    public final boolean dialog;
    public final String text;

    public LoadingInfo(boolean show) {
        this(show, true, null);
    }

    public LoadingInfo(boolean show, boolean dialog, String text) {
        this.show = show;
        this.dialog = dialog;
        this.text = text;
    }
}
