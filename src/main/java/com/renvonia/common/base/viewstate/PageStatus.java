package com.renvonia.common.base.viewstate;

/**
 * Shows or hides the page parts named by flag. Flag 0 is the plain page: every state view hidden.
 */
public class PageStatus {
    public static final int TITLE_BAR = 1;
    public static final int LOADING = 2;
    public static final int EMPTY = 1024;
    public static final int NETWORK_ERROR = 4096;
    public static final int ERROR = 8192;

    public boolean visible;
    public int flag;

    private PageStatus(boolean visible, int flag) {
        this.visible = visible;
        this.flag = flag;
    }

    public static PageStatus create(boolean visible, int flag) {
        return new PageStatus(visible, flag);
    }

    public static PageStatus normal() {
        return new PageStatus(true, 0);
    }

    public static PageStatus defaultStatus() {
        return new PageStatus(false, 0);
    }
}
