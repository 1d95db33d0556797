package com.renvonia.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ListView adapter over a list: subclasses make a row holder and bind an item to it.
 */
public abstract class BaseListAdapter<T, VH extends AdapterViewHolder> extends BaseAdapter {
    protected Context context;
    protected List<T> data;
    protected int layoutId;

    public BaseListAdapter() {
        this.data = new ArrayList<>();
    }

    public BaseListAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract VH createViewHolder(int position, View convertView, ViewGroup parent);

    protected abstract void bindData(int position, VH holder, T item);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder = createViewHolder(position, convertView, parent);
        bindData(position, holder, getItem(position));
        return holder.getConvertView();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }
}
