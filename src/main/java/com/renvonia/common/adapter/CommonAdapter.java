package com.renvonia.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter with one row layout: subclasses fill a row in convert.
 */
public abstract class CommonAdapter<T> extends BaseListAdapter<T, AdapterViewHolder> {

    public CommonAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
    }

    protected abstract void convert(int position, AdapterViewHolder holder, T item);

    @Override
    protected AdapterViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return AdapterViewHolder.create(context, convertView, parent, layoutId, position);
    }

    @Override
    protected void bindData(int position, AdapterViewHolder holder, T item) {
        convert(position, holder, item);
    }

    /**
     * Replaces the rows with the given items (none for null).
     */
    public void setData(List<T> items) {
        data = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }
}
