package com.syvilor.common.pullrefresh.constant;

/**
 * The states of the header, in the order a pull passes through them.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    ReleaseToTwoLevel,
    RefreshReleased,
    Refreshing
}
