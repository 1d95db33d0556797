package com.renvonia.common.base.viewstate;

import android.os.Bundle;

/**
 * A state code with optional data, sent from a view model to its page.
 */
public class ViewStateInfo {
    public final int code;
    public final Bundle info;

    public ViewStateInfo(int code) {
        this(code, null);
    }

    public ViewStateInfo(int code, Bundle info) {
        this.code = code;
        this.info = info;
    }
}
