package com.renvonia.common.adapter.loadmore;

import android.content.Context;

import java.util.List;

/**
 * Every data row shares one view type, so a single layout is registered for it. -255 stays clear
 * of the footer types -3001 to -3004 that isFooterType checks.
 */
public abstract class SingleLayoutListAdapter<T> extends RecyclerListAdapter<T> {

    // the view type that all the view use
    private static final int DATA_VIEW_TYPE = -255;

    /**
     * @param layoutRes the layout resource id that will be used by all data item
     */
    public SingleLayoutListAdapter(Context context, int layoutRes) {
        this(context, layoutRes, null);
    }

    public SingleLayoutListAdapter(Context context, int layoutRes, List<T> data) {
        super(context, data);

        registerViewType(DATA_VIEW_TYPE, layoutRes);
    }

    @Override
    protected int getViewType(int position) {
        // The position is ignored, because all data rows use the same registered layout.
        return DATA_VIEW_TYPE;
    }
}
