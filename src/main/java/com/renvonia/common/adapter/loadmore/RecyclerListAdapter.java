/*
 * Footer recycler adapter whose rows come from the data list. The row count is data.size(), a
 * row's type comes from getViewType, and each type maps to a layout through getLayoutId. Holder
 * creation inflates either that layout or the footer view, and binding passes the row's list item
 * to bindData.
 */
package com.renvonia.common.adapter.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.renvonia.common.adapter.ViewHolder;

import java.util.List;

public abstract class RecyclerListAdapter<T> extends FooterRecyclerAdapter<T, ViewHolder> {

    RecyclerListAdapter(Context context) {
        this(context, null);
    }

    protected RecyclerListAdapter(Context context, List<T> data) {
        super(context, data);
    }

    @Override
    protected int getDataCount() {
        return data.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (isFooterType(viewType)) {
            itemView = createFooterView(parent);
        } else {
            int layoutId = getLayoutId(viewType);
            itemView = inflateLayout(layoutId, parent);
        }
        return createHolder(itemView);
    }

    @Override
    protected void bindData(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because this class's onCreateViewHolder builds every holder as a
        // ViewHolder.
        bindData(position, (ViewHolder) holder, data.get(position));
    }
}
