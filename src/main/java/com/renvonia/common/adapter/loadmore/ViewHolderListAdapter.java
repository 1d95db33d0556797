/*
 * ListView footer adapter backed by a data list: it has data.size() data rows. Each row's holder
 * comes from AdapterViewHolder.create, which receives the context, the convertView, the parent,
 * the base class's layoutId and the position. Subclasses fill the rows in bindData.
 */
package com.renvonia.common.adapter.loadmore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renvonia.common.adapter.AdapterViewHolder;

import java.util.List;

/**
 * 继承该类可实现一个支持了 Loading，Manual, Error Layout 的 Adapter
 */
public abstract class ViewHolderListAdapter<T> extends FooterListAdapter<T> {

    // 允许只传入 layoutId
    public ViewHolderListAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId, null);
    }

    public ViewHolderListAdapter(Context context, int itemLayoutId, List<T> data) {
        super(context, itemLayoutId, data);
    }

    @Override
    protected AdapterViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return AdapterViewHolder.create(context, convertView, parent, layoutId, position);
    }

    @Override
    protected int getDataCount() {
        return data.size();
    }

}
