/*
 * Feeds paged results into a list adapter. Page 1 or lower replaces what the adapter holds, and
 * later pages are appended. Afterwards the handler picks the empty or content state from the
 * adapter's total count, notifies the adapter, and ends load-more on the refresh layout.
 * Subclasses supply the state changes and the data-changed hook.
 */
package com.torvalor.module.base.page.paging;

import com.renvonia.common.adapter.AdapterViewHolder;
import com.renvonia.common.adapter.BaseListAdapter;
import com.syvilor.common.pullrefresh.api.RefreshLayout;

import java.util.List;

public abstract class AdapterPageHandler<T> implements PageResultListener<T> {

    private RefreshLayout refreshLayout;
    private BaseListAdapter<T, AdapterViewHolder> adapter;

    protected AdapterPageHandler(RefreshLayout refreshLayout, BaseListAdapter<T, AdapterViewHolder> adapter) {
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onPageResult(boolean hasMore, int page, List<T> items) {
        // Both page 0 and page 1 count as a first page.
        boolean firstPage = page <= 1;
        boolean notData = items == null || items.isEmpty();
        if (firstPage) {
            // a first page replaces the current content
            adapter.clear();
        }

        if (!notData) {
            adapter.addAll(items);
        }

        // The check uses the adapter's total count, so an empty later page still shows the content
        // already loaded.
        if (adapter.getCount() == 0) {
            showEmpty();
        } else {
            showContent();
        }

        // An empty later page changes nothing and skips the notify; a first page always notifies
        // because clear() removed the rows.
        if (!notData || firstPage) {
            adapter.notifyDataSetChanged();
            onDataChanged();
        }

        if (refreshLayout != null) {
            // no more data once the last page has been delivered
            refreshLayout.finishLoadMore(200, true, !hasMore);
        }
    }

    protected abstract void showEmpty();

    protected abstract void showContent();

    protected abstract void onDataChanged();
}
