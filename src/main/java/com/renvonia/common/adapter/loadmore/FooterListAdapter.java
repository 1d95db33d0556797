/*
 * ListView adapter base that appends one footer row after the data rows whenever footerEnabled is
 * set. The footer shows one of four layouts, chosen from the error, end, manualLoad and
 * loadFinished flags in that order of precedence, and showing the auto-loading layout calls the
 * LoadMoreListener. Each flag setter does nothing when the value is unchanged and otherwise calls
 * notifyDataSetChanged, so the list rebuilds the footer. Subclasses supply the data count and the
 * view holders for data rows.
 */
package com.renvonia.common.adapter.loadmore;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvonia.common.adapter.AdapterViewHolder;
import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.R;

import java.util.List;

public abstract class FooterListAdapter<T> extends BaseListAdapter<T, AdapterViewHolder> {

    /**
     * manualLoad selects the tap-to-load footer, error the retry footer and end the no-more-pages
     * footer; loadFinished stops onLoadMore calls and hides the manual footer.
     */
    protected boolean manualLoad, footerEnabled, error, end, loadFinished;

    // Footer
    private int loadingLayoutId;
    private int manualLayoutId;
    private int endLayoutId;
    private int errorLayoutId;

    protected boolean forceNotEmpty = false; // 强制其不空, 仍有加载的样式

    protected LoadMoreListener loadMoreListener; // 当底部显示加载的样式时，会触发该回调

    protected View.OnClickListener retryListener;

    public FooterListAdapter() {
    }

    /**
     * 允许只传入 itemLayoutId
     *
     * @param context  the context
     * @param itemLayoutId the data item layout id
     */
    public FooterListAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId, null);
    }

    /**
     * @param context  the context
     * @param itemLayoutId the data item layout id
     * @param data     the data
     */
    public FooterListAdapter(Context context, int itemLayoutId, List<T> data) {
        super(context, itemLayoutId, data);
    }


    @Override
    public int getCount() {
        // With 10 data rows the list holds 11 positions when the footer is on and 10 when it is
        // off.
        return getDataCount() + (footerEnabled ? 1 : 0);
    }

    @Override
    public T getItem(int position) {
        // Guards by data.size(), so a position past the list, such as the footer, yields null
        // instead of an exception.
        if (position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    /**
     * Number of data rows; getCount and getView treat the position at or above this count as the
     * footer.
     */
    protected abstract int getDataCount();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions below the data count are data rows. The position after them is the footer.
        if (position < getDataCount()) {
            AdapterViewHolder holder = createViewHolder(position, convertView, parent);
            bindData(position, holder, getItem(position));
            return holder.getView();
        }
        return createFooterView(convertView, parent);
    }

    /**
     * Ignores the incoming convertView and always inflates a new footer view, so the layout
     * matches the current flags.
     */
    protected View createFooterView(View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        // 初始化默认取值
        if (loadingLayoutId == 0) {
            // An id of 0 means unset: the theme attribute is read, falling back to the bundled
            // default layout. Setting an id back to 0 makes the next footer build resolve it
            // again.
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

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The checks run in precedence order: error over end, end over manual, manual over
        // auto-loading. For example, error and end both true shows the error layout.
        if (error) {
            // 错误提示
            convertView = inflater.inflate(errorLayoutId, parent, false);
            convertView.setOnClickListener(retryListener);
        } else if (end) {
            // 已经没有分页，已经加载完成
            convertView = inflater.inflate(endLayoutId, parent, false);
            // The no-op listener still makes the view clickable, so a tap on this footer is
            // consumed but does nothing.
            convertView.setOnClickListener(noOpClickListener);
        } else if (manualLoad && !loadFinished) {
            // 手动加载更多
            convertView = inflater.inflate(manualLayoutId, parent, false);
            convertView.setOnClickListener(retryListener);
        } else {
            // 自动加载更多
            if (!loadFinished && loadMoreListener != null) {
                // Fires each time this footer view is built while loadFinished is false, so the
                // listener gets a call for every build of the footer, not one per page.
                loadMoreListener.onLoadMore();
            }
            convertView = inflater.inflate(loadingLayoutId, parent, false);
            convertView.setOnClickListener(noOpClickListener);
        }
        return convertView;
    }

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
        return this.loadFinished;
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
        // The layout id setters do not refresh the list; a new id takes effect the next time a
        // footer view is built.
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

    // 用于不显示 empty view 情形, 不管数据是否为空, isEmpty () 都返回 false
    public void setForceNotEmpty(boolean forceNotEmpty) {
        this.forceNotEmpty = forceNotEmpty;
    }

    public boolean isForceNotEmpty() {
        return forceNotEmpty;
    }

    @Override
    public boolean isEmpty() {
        if (forceNotEmpty) {
            return false;
        }
        return super.isEmpty();
    }

    public void showError() {
        // Unlike setError, this sets the flag and refreshes even when error is already true.
        error = true;
        notifyDataSetChanged();
    }

    public void resetFooter() {
        // Clears all four footer flags, which returns the footer to the auto-loading layout.
        manualLoad = false;
        loadFinished = false;
        error = false;
        end = false;
        notifyDataSetChanged();
    }

    public void showEnd(boolean showEmpty) {
        // showEnd(true) shows the end layout. showEnd(false) clears error, end and loadFinished,
        // so the footer goes back to the manual or loading layout depending on manualLoad.
        loadFinished = false;
        error = false;
        end = showEmpty;
        notifyDataSetChanged();
    }

    protected View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };


    private int resolveAttrLayoutId(Context context, int attr, int defaultId) {
        // Reads one attribute from the current theme; getResourceId returns defaultId when the
        // theme leaves it unset, and the TypedArray is recycled even if the read throws.
        final TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return array.getResourceId(0, defaultId);
        } finally {
            array.recycle();
        }
    }
}
