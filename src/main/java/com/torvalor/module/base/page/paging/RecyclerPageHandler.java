/*
 * Does the same paging work as the list-adapter handler, but for a recycler adapter. Page 1 or
 * lower clears the adapter and later pages append. The empty or content state comes from
 * getItemCount(), followed by a notify and the end of load-more.
 */
package com.torvalor.module.base.page.paging;

import com.renvonia.common.adapter.BaseRecyclerAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.syvilor.common.pullrefresh.api.RefreshLayout;

import java.util.List;

public abstract class RecyclerPageHandler<T> implements PageResultListener<T> {

	private RefreshLayout refreshLayout;
	private BaseRecyclerAdapter<T, ViewHolder> adapter;

	protected RecyclerPageHandler(RefreshLayout refreshLayout, BaseRecyclerAdapter<T, ViewHolder> adapter) {
		this.refreshLayout = refreshLayout;
		this.adapter = adapter;
	}

	@Override
	public void onPageResult(boolean hasMore, int page, List<T> items) {
		// Pages 0 and 1 both clear the adapter.
		boolean firstPage = page <= 1;
		boolean notData = items == null || items.isEmpty();
		if (firstPage) {
			// a first page replaces the current content
			adapter.clear();
		}

		if (!notData) {
			adapter.addAll(items);
		}

		// The state depends on all rows held, not only on this page.
		if (adapter.getItemCount() == 0) {
			showEmpty();
		} else {
			showContent();
		}

		// Notify only when rows were added or the adapter was cleared.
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
