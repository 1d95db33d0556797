package com.renvonia.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows take their layout from the item's type.
 */
public abstract class MultiTypeAdapter<T extends MultiTypeAdapter.MultiTypeItem> extends BaseRecyclerAdapter<T, ViewHolder> {

    /** An item that names its row type. */
    public interface MultiTypeItem {
        int getItemType();
    }

    public MultiTypeAdapter(Context context) {
        super(context);
        registerTypes();
    }

    /** Registers a layout per type with addItemType. */
    protected abstract void registerTypes();

    protected abstract void convert(int position, ViewHolder holder, T item);

    protected void addItemType(int type, int layoutId) {
        registerViewType(type, layoutId);
    }

    public int getItemType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(inflateLayout(getLayoutId(viewType), parent));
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
     * The item index of an adapter position (the same, as rows are the items).
     */
    public int resolveItemIndex(int adapterPosition) {
        return adapterPosition;
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void notifyItemInsertedAt(int position) {
        notifyItemInserted(position);
    }

    public void setData(List<T> items) {
        data = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }
}
