package com.renvonia.common.base.viewstate;

/**
 * How a request shows that it is loading: not at all, as a loading view over the page, or as a
 * loading dialog; with an optional text.
 */
public class ViewState {
    public static final int MODE_NONE = 0;
    public static final int MODE_PAGE = 1;
    public static final int MODE_DIALOG = 2;

    public final int mode;
    public final String message;

    public ViewState(int mode, String message) {
        this.mode = mode;
        this.message = message;
    }

    public static ViewState none() {
        return new ViewState(MODE_NONE, null);
    }

    public static ViewState defaultState() {
        return new ViewState(MODE_DIALOG, null);
    }

    public static ViewState loading() {
        return new ViewState(MODE_PAGE, null);
    }

    public static ViewState loading(String message) {
        return new ViewState(MODE_PAGE, message);
    }

    public static ViewState loadingDialog() {
        return new ViewState(MODE_DIALOG, null);
    }

    public static ViewState dialogLoading() {
        return loadingDialog();
    }
}
