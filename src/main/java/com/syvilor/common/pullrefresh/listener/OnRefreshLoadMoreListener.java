package com.syvilor.common.pullrefresh.listener;

import android.support.annotation.NonNull;

import com.syvilor.common.pullrefresh.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnRefreshListener {

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
