package com.syvilor.common.pullrefresh.api;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Makes the header of every PullRefreshLayout that has none of its own.
 */
public interface DefaultRefreshHeaderCreator {

    @NonNull
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
