package com.syvilor.common.pullrefresh.listener;

import com.syvilor.common.pullrefresh.api.RefreshHeader;

/**
 * A refresh listener that also follows the header while it moves.
 */
public interface OnPullRefreshListener extends OnRefreshListener {

    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset,
                        int headerHeight, int maxDragHeight);
}
