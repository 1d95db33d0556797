/*
 * Callback that the auto-loading footer fires to request the next page.
 */
package com.renvonia.common.adapter.loadmore;

public interface LoadMoreListener {
    void onLoadMore();
}
