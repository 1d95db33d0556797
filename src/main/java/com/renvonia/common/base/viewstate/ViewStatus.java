package com.renvonia.common.base.viewstate;

/**
 * A page status change a list reacts to (its load ends).
 */
public class ViewStatus {
    public static final int ERROR = 1;

    public final int status;

    public ViewStatus(int status) {
        this.status = status;
    }
}
