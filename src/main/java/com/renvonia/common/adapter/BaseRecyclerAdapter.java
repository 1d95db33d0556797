package com.renvonia.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list, with a layout registered per view type.
 */
public abstract class BaseRecyclerAdapter<T, VH extends ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<T> data;
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseRecyclerAdapter() {
        this(null, null);
    }

    public BaseRecyclerAdapter(Context context) {
        this(context, null);
    }

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected void registerViewType(int viewType, int layoutId) {
        layouts.put(viewType, layoutId);
    }

    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }

    protected View inflateLayout(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @SuppressWarnings("unchecked")
    protected VH createHolder(View itemView) {
        return (VH) new ViewHolder(context != null ? context : itemView.getContext(), itemView);
    }

    protected int getViewType(int position) {
        return 0;
    }

    protected abstract void bindData(int position, VH holder, T item);

    @Override
    public int getItemCount() {
        return data.size();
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

    /** The names the collection and received-coupon screens call. */
    public void clearData() {
        clear();
    }

    public void setData(Collection<? extends T> items) {
        data.clear();
        addAll(items);
    }

    public void addData(Collection<? extends T> items) {
        addAll(items);
    }

    public void removeItem(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    /** Removes the item wherever it stands now; one no longer in the list is ignored. */
    public void removeItem(T item) {
        removeItem(data.indexOf(item));
    }
}
