/*
 * Wraps an existing RecyclerView adapter so its items appear unchanged, followed by the footer
 * from FooterRecyclerAdapter. Counts, data view types, holder creation and binding for data
 * positions go to the wrapped adapter. Footer view types get a holder built around
 * createFooterView's view.
 */
package com.renvonia.common.adapter.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.renvonia.common.adapter.ViewHolder;

/**
 * 包装 Adapter，使其支持 Footer 功能。
 * 注意：被包装的 adapter 的 ViewType 不能与 footer 的 ViewType（-3001 ~ -3004）冲突
 */
public class RecyclerAdapterWrapper<T extends RecyclerView.Adapter> extends FooterRecyclerAdapter {

    private final T adapter;

    public RecyclerAdapterWrapper(T adapter) {
        this.adapter = adapter;
    }

    public T getAdapter() {
        return adapter;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Registering the observer on the wrapped adapter too lets its own notify calls reach the
        // RecyclerView; the positions match because data rows come first.
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    protected int getDataCount() {
        return adapter.getItemCount();
    }

    @Override
    protected int getDataItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    protected void bindData(int position, ViewHolder h, Object data) {
        // 由于直接用了 Adapter，所以不需要实现这个方法
    }

    @Override
    protected void bindData(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer types never reach the wrapped adapter, which would not know them.
        if (isFooterType(viewType)) {
            View itemView = createFooterView(parent);
            return createFooterHolder(itemView);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * Overridable, so a subclass can supply its own holder type for the footer view.
     */
    protected ViewHolder createFooterHolder(View itemView) {
        return new ViewHolder(context, itemView) {

        };
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }
}
