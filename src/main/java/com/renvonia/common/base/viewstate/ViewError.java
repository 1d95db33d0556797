package com.renvonia.common.base.viewstate;

/**
 * An error a request reported to the page.
 */
public class ViewError {
    public final int code;
    public final String message;

    public ViewError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
