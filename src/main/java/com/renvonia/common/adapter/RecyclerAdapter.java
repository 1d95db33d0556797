package com.renvonia.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with one row layout: subclasses fill a row in convert.
 */
public abstract class RecyclerAdapter<T> extends BaseRecyclerAdapter<T, ViewHolder> {
    private final int layoutId;

    public RecyclerAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public RecyclerAdapter(Context context, int layoutId, List<T> data) {
        super(context, data);
        this.layoutId = layoutId;
    }

    protected abstract void convert(int position, ViewHolder holder, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(inflateLayout(layoutId, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindData(position, (ViewHolder) holder, data.get(position));
    }

    @Override
    protected void bindData(int position, ViewHolder holder, T item) {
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
