/*
 * Adapts an existing BaseAdapter so a ListView shows its rows followed by the optional footer row
 * from FooterListAdapter. Counts, items, ids, view types and views for positions below the wrapped
 * adapter's count are forwarded unchanged. The one position after them gets the footer view and
 * its own extra view type. Data-set observers are registered on both adapters, so a notify from
 * either one reaches the list.
 */
package com.renvonia.common.adapter.loadmore;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvonia.common.adapter.AdapterViewHolder;

/**
 * 包装 BaseAdapter，使其支持 Footer 功能
 */
public class BaseAdapterWrapper<A extends BaseAdapter> extends FooterListAdapter {

    private final A adapter;

    public BaseAdapterWrapper(A adapter) {
        this.adapter = adapter;
    }

    public A getAdapter() {
        return adapter;
    }

    @Override
    protected int getDataCount() {
        return adapter.getCount();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public Object getItem(int position) {
        // Positions at or beyond the wrapped count can only be the footer, which has no item, so
        // null is returned.
        if (position < adapter.getCount()) {
            return adapter.getItem(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (position < adapter.getCount()) {
            return adapter.getItemId(position);
        }
        return 0;
    }

    @Override
    protected void bindData(int position, AdapterViewHolder h, Object data) {
        // 由于 BaseAdapter 自行创建和绑定 convertView，所以这个方法不适用
    }

    @Override
    protected AdapterViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // One extra type is reserved for the footer; e.g. a wrapped adapter with types 0 and 1
        // reports 3.
        return adapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < adapter.getCount()) {
            return adapter.getItemViewType(position);
        }
        // The footer takes the first number past the wrapped range (2 in that example), so it
        // never collides with a data type.
        return adapter.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < adapter.getCount()) {
            // 处理 convertView 的 ViewHolder 不一致问题
            View data = convertView;
            // A recycled view without a tag is not handed to the wrapped adapter, which then
            // builds a fresh row instead of reusing a view it may not have made.
            if (data != null && data.getTag() == null) {
                data = null;
            }
            return adapter.getView(position, data, parent);
        }
        return createFooterView(convertView, parent);
    }
}
