package com.renvonia.common.router;

import android.os.Bundle;

/**
 * The route being served: its query parameters as a Bundle typed after the index method's @Param.
 */
public class RouterInfo {

    private final Bundle bundle;

    RouterInfo(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
