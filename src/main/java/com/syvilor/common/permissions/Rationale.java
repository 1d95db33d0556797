package com.syvilor.common.permissions;

import android.content.Context;

/**
 * Explains to the user why permissions the user refused before are asked again; the executor
 * goes on with the request or cancels it.
 */
public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
