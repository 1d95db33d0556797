/*
 * Grid of function entries shown in a RecyclerView built in code. Each cell loads an icon and sets
 * a title; a tap either calls the supplied ItemClickListener or navigates to the item's route.
 * bindData hides the view for an empty list and caps the column count at four. It then copies the
 * new items into the list the adapter already holds and notifies it. The layout manager and
 * adapter are attached on the first non-empty bind only, and later binds just change the span
 * count.
 */
package com.torvalor.module.template.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvonia.common.adapter.CommonAdapter;
import com.renvonia.common.adapter.AdapterViewHolder;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.home.R;
import com.torvalor.module.template.view.base.BaseTemplateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板：功能入口样式
 */
public class FunctionTemplateView<T extends FunctionTemplateView.FunctionItem> extends BaseTemplateView<List<T>> {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    private List<T> items = new ArrayList<>();
    /**
     * The adapter is built over this same items list, so bindData must change that list in place
     * rather than assign a new one.
     */
    private CommonAdapter<T> adapter = new CommonAdapter<T>(getContext(), R.layout.template_function, items) {
        @Override
        protected void convert(final int i, AdapterViewHolder holder, final T item) {
            ImageLoader.load((ImageView) holder.getView(R.id.iv_function_icon), item.iconUrl);
            holder.setText(R.id.tv_function_title, item.title);
            // The cell position is stored as the root's tag so the click handler can read it back.
            holder.setTag(R.id.ll_function_root, i);
            holder.setOnClickListener(R.id.ll_function_root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // 点击位置取自根布局的 tag
                        int index = StringUtils.toInt(v.getTag().toString(), 0);
                        listener.onItemClick(index, item);
                    } else {
                        // Without a listener, the raw route string goes straight to Navigator.
                        Navigator.navigateRaw(FunctionTemplateView.this.getContext(), item.route);
                    }
                }
            });
        }
    };
    /**
     * Null when the one-argument constructor is used, in which case every tap navigates by route.
     */
    private ItemClickListener<T> listener;

    public FunctionTemplateView(Context context) {
        super(context);
    }

    public FunctionTemplateView(Context context, ItemClickListener<T> listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setBackgroundColor(Color.WHITE);
        return recyclerView;
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) getView();
    }

    @Override
    protected void initView() {

    }

    @Override
    public boolean bindData(@NonNull List<T> items) {
        // An empty list hides the view and reports success without touching the adapter, so the
        // old items stay in it until the next non-empty bind.
        if (items.isEmpty()) {
            setVisible(false);
            return true;
        } else {
            setVisible(true);
        }
        // The column count is the item count capped at four: 3 items give 3 columns, and 6 items
        // give 4 columns in two rows.
        int count = 4;
        if (items.size() < 4) {
            count = items.size();
        }
        // The first non-empty bind creates the vertical grid and attaches the adapter, and later
        // binds only update the span count.
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getContext(), count, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            layoutManager.setSpanCount(count);
        }
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        return true;
    }

    public static class FunctionItem {
        public String iconUrl;
        public String route;
        public String title;

        public FunctionItem(String iconUrl, String route, String title) {
            this.iconUrl = iconUrl;
            this.route = route;
            this.title = title;
        }
    }

    public interface ItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}
