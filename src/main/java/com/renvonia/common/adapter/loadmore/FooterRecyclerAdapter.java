/*
 * RecyclerView counterpart of FooterListAdapter: appends one footer item after the data rows when
 * footerEnabled is set, with four footer states driven by the error, end, manualLoad and
 * loadFinished flags. Each footer state has its own negative view type. getItemViewType picks the
 * type, subclasses' onCreateViewHolder calls createFooterView to inflate the matching layout, and
 * onBindViewHolder reattaches the click listener and fires onLoadMore. Flag setters call
 * notifyDataSetChanged only on a real change, which makes RecyclerView ask for types again and
 * swap in a footer holder of the new type.
 */
package com.renvonia.common.adapter.loadmore;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvonia.common.adapter.BaseRecyclerAdapter;
import com.renvonia.common.adapter.R;
import com.renvonia.common.adapter.ViewHolder;

import java.util.List;

/**
 * 支持底部 Footer（加载中、手动加载、出错、结束）的 RecyclerView Adapter
 *
 * @param <T>  the data type
 * @param <VH> the view holder type
 */
public abstract class FooterRecyclerAdapter<T, VH extends ViewHolder> extends BaseRecyclerAdapter<T, VH> {

    /**
     * Footer types are negative to keep them apart from data types. A data view type inside -3001
     * to -3004 would be taken for a footer by isFooterType.
     */
    private static final int LOADING_VIEW_TYPE = -3001;
    private static final int MANUAL_VIEW_TYPE = -3002;
    private static final int ERROR_VIEW_TYPE = -3003;
    private static final int END_VIEW_TYPE = -3004;

    // footer
    private boolean footerEnabled;
    private boolean manualLoad;
    private boolean error;
    private boolean end;
    private boolean loadFinished;
    private int loadingLayoutId;
    private int manualLayoutId;
    private int endLayoutId;
    private int errorLayoutId;

    private LoadMoreListener loadMoreListener; // 当底部显示加载的样式时，会触发该回调
    private View.OnClickListener retryListener;
    private View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private LayoutInflater inflater;

    protected FooterRecyclerAdapter() {
        super();
    }

    protected FooterRecyclerAdapter(Context context) {
        super(context);
    }

    protected FooterRecyclerAdapter(Context context, List<T> data) {
        super(context, data);
    }


    /**
     * Picks the layout by the same precedence as getItemViewType (error, end, manual, loading), so
     * the inflated view matches the type the holder is created for. onLoadMore is not called here;
     * that happens at bind time.
     */
    protected View createFooterView(ViewGroup parent) {
        // 初始化默认取值
        resolveLayoutIds(parent.getContext());

        View itemView;
        if (error) {
            // 错误提示
            itemView = inflateLayout(errorLayoutId, parent);
            itemView.setOnClickListener(retryListener);
        } else if (end) {
            // 已经没有分页，已经加载完成
            itemView = inflateLayout(endLayoutId, parent);
            itemView.setOnClickListener(noOpClickListener);
        } else if (manualLoad && !loadFinished) {
            // 手动加载更多
            itemView = inflateLayout(manualLayoutId, parent);
            itemView.setOnClickListener(retryListener);
        } else {
            // 自动加载更多
            itemView = inflateLayout(loadingLayoutId, parent);
            itemView.setOnClickListener(noOpClickListener);
        }
        return itemView;
    }

    /**
     * Fills only ids that are still 0, from the theme attribute or the bundled default; ids set
     * through the setters are kept.
     */
    private void resolveLayoutIds(Context context) {
        if (loadingLayoutId == 0) {
            loadingLayoutId = resolveAttrLayoutId(context, R.attr.auto_adapter_loading_layout, R.layout.default_loading_layout);
        }
        if (manualLayoutId == 0) {
            manualLayoutId = resolveAttrLayoutId(context, R.attr.auto_adapter_manual_layout, R.layout.default_manual_layout);
        }
        if (endLayoutId == 0) {
            endLayoutId = resolveAttrLayoutId(context, R.attr.auto_adapter_end_layout, R.layout.default_end_layout);
        }
        if (errorLayoutId == 0) {
            errorLayoutId = resolveAttrLayoutId(context, R.attr.auto_adapter_error_layout, R.layout.default_error_layout);
        }
    }

    @Override
    public int getItemCount() {
        super.getItemCount();
        // E.g. 10 data rows give 11 items with the footer enabled, putting the footer at position
        // 10.
        return getDataCount() + (footerEnabled ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Data rows go to the subclass's bindData; the rest of this method handles only the last
        // position when the footer is on.
        if (position < getDataCount()) {
            bindData(holder, position);
            return;
        }

        // position + 1 == getItemCount holds only for the last item; with 10 rows and the footer
        // on, that is position 10.
        if (footerEnabled && position + 1 == getItemCount()) {
            if (error) {
                holder.itemView.setOnClickListener(retryListener);
            } else if (end) {
                holder.itemView.setOnClickListener(noOpClickListener);
            } else if (manualLoad && !loadFinished) {
                holder.itemView.setOnClickListener(retryListener);
            } else {
                if (!loadFinished && loadMoreListener != null) {
                    // Fires whenever the loading footer is bound and loadFinished is false, so
                    // rebinding the same footer calls the listener again.
                    loadMoreListener.onLoadMore();
                }
                holder.itemView.setOnClickListener(noOpClickListener);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getDataCount()) {
            return getDataItemViewType(position);
        }

        // The footer type follows the flags in precedence order. After a flag change and
        // notifyDataSetChanged, the footer therefore gets a holder of the new type and so the new
        // layout.
        if (footerEnabled && position + 1 == getItemCount()) {
            if (error) {
                return ERROR_VIEW_TYPE;
            } else if (end) {
                return END_VIEW_TYPE;
            } else if (manualLoad && !loadFinished) {
                return MANUAL_VIEW_TYPE;
            } else {
                return LOADING_VIEW_TYPE;
            }
        }

        return position - getDataCount();
    }

    abstract protected int getDataCount();

    abstract protected int getDataItemViewType(int position);

    /**
     * Lets onCreateViewHolder tell footer types from data types before it chooses how to inflate.
     */
    protected boolean isFooterType(int viewType) {
        return viewType == LOADING_VIEW_TYPE
                || viewType == MANUAL_VIEW_TYPE
                || viewType == ERROR_VIEW_TYPE
                || viewType == END_VIEW_TYPE;
    }

    /**
     * Called from onBindViewHolder only for positions below getDataCount.
     */
    abstract protected void bindData(RecyclerView.ViewHolder holder, int position);

    @Override
    protected View inflateLayout(int layoutId, ViewGroup parent) {
        // The inflater comes from the first parent seen and is reused for every later inflate.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return inflater.inflate(layoutId, parent, false);
    }


    /**
     * Each flag setter returns early on an unchanged value, so a refresh happens only on a real
     * change; the layout id setters never refresh.
     */
    public void setFooterEnabled(boolean enable) {
        if (enable == footerEnabled) {
            return;
        }

        this.footerEnabled = enable;
        notifyDataSetChanged();
    }


    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    public boolean isManualLoad() {
        return manualLoad;
    }

    public void setManualLoad(boolean manualLoad) {
        if (manualLoad == this.manualLoad) {
            return;
        }

        this.manualLoad = manualLoad;
        notifyDataSetChanged();
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        if (error == this.error) {
            return;
        }

        this.error = error;
        notifyDataSetChanged();
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        if (end == this.end) {
            return;
        }

        this.end = end;
        notifyDataSetChanged();
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    // 设置列表是否已经加载完成
    public void setLoadFinished(boolean loadFinished) {
        if (loadFinished == this.loadFinished) {
            return;
        }

        this.loadFinished = loadFinished;
        notifyDataSetChanged();
    }

    public void setLoadingLayoutId(int loadingLayoutId) {
        this.loadingLayoutId = loadingLayoutId;
    }

    public int getLoadingLayoutId() {
        return this.loadingLayoutId;
    }

    public void setManualLayoutId(int manualLayoutId) {
        this.manualLayoutId = manualLayoutId;
    }

    public int getManualLayoutId() {
        return manualLayoutId;
    }

    public int getEndLayoutId() {
        return endLayoutId;
    }

    public void setEndLayoutId(int endLayoutId) {
        this.endLayoutId = endLayoutId;
    }

    public int getErrorLayoutId() {
        return errorLayoutId;
    }

    public void setErrorLayoutId(int errorLayoutId) {
        this.errorLayoutId = errorLayoutId;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void showError() {
        // Sets error and refreshes even if the flag was already set.
        error = true;
        notifyDataSetChanged();
    }

    public void resetFooter() {
        // Clears every footer flag, so the next bind shows the auto-loading footer again.
        manualLoad = false;
        loadFinished = false;
        error = false;
        end = false;
        notifyDataSetChanged();
    }

    public void showEnd(boolean showEmpty) {
        // With false, error, end and loadFinished are all cleared and the footer returns to the
        // manual or loading layout depending on manualLoad.
        loadFinished = false;
        error = false;
        end = showEmpty;
        notifyDataSetChanged();
    }

    private int resolveAttrLayoutId(Context context, int attr, int defaultId) {
        // Looks up a single attribute on the theme, falling back to defaultId; the TypedArray is
        // recycled in finally.
        final TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return array.getResourceId(0, defaultId);
        } finally {
            array.recycle();
        }
    }
}
