package com.renvonia.common.base.viewstate;

/**
 * The server answered with a business error.
 */
public class BizErrorEvent extends ViewError {
    public BizErrorEvent(int code, String message) {
        super(code, message);
    }
}
