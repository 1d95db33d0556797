package com.syvilor.common.pullrefresh.listener;

import android.support.annotation.NonNull;

import com.syvilor.common.pullrefresh.api.RefreshLayout;

public interface OnTwoLevelListener {

    /**
     * Called when a pull is released past the two-level line; true takes the pull, false makes it a
     * plain refresh.
     */
    boolean onTwoLevel(@NonNull RefreshLayout refreshLayout);
}
