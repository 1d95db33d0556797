package com.syvilor.common.pullrefresh.api;

/**
 * The refresh layout as listeners and page handlers see it.
 */
public interface RefreshLayout {

    /**
     * Ends a load more after delayed ms; noMoreData stops further loads until a later call clears it.
     */
    void finishLoadMore(int delayed, boolean success, boolean noMoreData);
}
