/*
 * Shows a two-pane category browser: a vertical menu of category names on the left and, on the
 * right, one block per category with a title and a grid of items that open their link when tapped.
 * Both lists get the same category list from CategoryViewModel's LiveData, so a position means the
 * same category in both panes. The shared selectedIndex ties the panes together. A left tap
 * scrolls the right pane to that position, and scrolling the right pane moves the selection, and
 * if needed the left list, to the first visible block. A search bar at the top opens the search
 * page.
 */
package com.torvalor.module.home.tab;

import android.arch.lifecycle.Observer;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvonia.common.adapter.CommonAdapter;
import com.renvonia.common.adapter.RecyclerAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ExGridView;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.base.BaseHomeTabFragment;
import com.torvalor.module.home.tab.data.model.CategoryModel;

public class CategoryFragment extends BaseHomeTabFragment<CategoryViewModel> {
    private View searchLayout;
    private TextView searchBanner;
    private RecyclerView leftRecycler;
    private RecyclerView rightRecycler;

    /**
     * Kept as fields because the menu click handler and the scroll listener query and scroll by
     * position long after setup.
     */
    private LinearLayoutManager leftLayoutManager;
    private LinearLayoutManager rightLayoutManager;

    private RecyclerAdapter<CategoryModel.Category> leftAdapter;
    private RecyclerAdapter<CategoryModel.Category> rightAdapter;
    /**
     * Reassigned each time a right-pane row is bound, so it only refers to the grid adapter of the
     * row bound last.
     */
    private CommonAdapter<CategoryModel.Category.Classification.Item> gridAdapter;

    /**
     * Position of the highlighted category, shared by both panes; it starts at 0, so the first
     * menu entry is bold before any tap or scroll.
     */
    private int selectedIndex;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        searchLayout = findViewById(R.id.search_lyt);
        searchBanner = (TextView) findViewById(R.id.tv_search_banner);
        leftRecycler = (RecyclerView) findViewById(R.id.left_recycle);
        rightRecycler = (RecyclerView) findViewById(R.id.right_recycle);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);

        getTitleBar().hide();
        // Pads the search area by the status bar height so it starts below the bar; a height of
        // zero or less leaves the layout's padding as it is.
        int statusBarHeight = getStatusBar().getHeight(getActivity());
        if (statusBarHeight > 0) {
            searchLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        searchBanner.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Navigator.navigate("search/show");
            }
        });

        leftLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rightLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        leftRecycler.setLayoutManager(leftLayoutManager);
        rightRecycler.setLayoutManager(rightLayoutManager);

        // Every bind restyles the row, so a notifyDataSetChanged after selectedIndex changes is
        // what moves the bold text and the colored indicator.
        leftAdapter = new RecyclerAdapter<CategoryModel.Category>(getContext(), R.layout.item_category_menu) {

            @Override
            protected void convert(final int position, ViewHolder holder, CategoryModel.Category item) {
                if (item == null) {
                    return;
                }

                TextView itemName = (TextView) holder.getView(R.id.item_name);
                View indicator = holder.getView(R.id.indicator);

                itemName.setText(item.name);

                // Only the row whose position equals selectedIndex is bold with the red indicator;
                // every other row is reset to normal weight and color_05, which recycled views
                // need because they keep the last style set on them.
                if (position == selectedIndex) {
                    itemName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    indicator.setBackgroundColor(UICompatUtils.parseColor("#F2544F"));
                } else {
                    itemName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    indicator.setBackgroundResource(R.color.color_05);
                }
                holder.getConvertView().setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // Puts the block at the same position at the top of the right pane, e.g.
                        // tapping menu row 3 shows block 3 first and highlights row 3.
                        rightLayoutManager.scrollToPositionWithOffset(position, 0);
                        selectedIndex = position;
                        leftAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        leftRecycler.setAdapter(leftAdapter);

        rightAdapter = new RecyclerAdapter<CategoryModel.Category>(getContext(), R.layout.item_category_content) {

            @Override
            protected void convert(int position, ViewHolder holder, CategoryModel.Category item) {
                if (item == null) {
                    return;
                }

                // The block title is the classification name when it is present and non-empty,
                // otherwise the category name.
                String itemName = item.classification != null ? item.classification.name : null;
                if (itemName == null || StringUtils.isEmpty(itemName)) {
                    //没有子目录 使用name 作为classification
                    itemName = item.name;
                }
                holder.setText(R.id.blank, itemName);
                ExGridView exGridView = (ExGridView) holder.getView(R.id.gridView);

                gridAdapter = new CommonAdapter<CategoryModel.Category.Classification.Item>(CategoryFragment.this.getContext(), R.layout.item_category) {

                    @Override
                    protected void convert(int position, ViewHolder holder, final CategoryModel.Category.Classification.Item item) {
                        if (item == null) {
                            return;
                        }
                        ImageLoader.load((ImageView) holder.getView(R.id.item_icon), item.iconUrl);
                        holder.setText(R.id.item_name, item.name);
                        holder.getConvertView().setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View view) {
                                // Each grid item opens its own linkUrl through the router.
                                Navigator.navigateRaw(CategoryFragment.this.getContext(), item.linkUrl);
                            }
                        });
                    }
                };

                exGridView.setAdapter(gridAdapter);
                if (item.classification != null) {
                    gridAdapter.setData(item.classification.items);
                }
            }
        };

        rightAdapter.getClass();
        rightRecycler.setAdapter(rightAdapter);
        rightRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled also fires for scrollToPositionWithOffset jumps while the list is
                // idle; returning here keeps such a jump, like the one a menu tap makes, from
                // overwriting the index the tap set, so only drags and flings move the selection.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // 右侧滚动时同步左侧选中项
                selectedIndex = rightLayoutManager.findFirstVisibleItemPosition();
                if (leftLayoutManager != null) {
                    // The left list scrolls only when the selected row lies outside its visible
                    // range, and then puts that row at the top; a row already visible leaves the
                    // left list still.
                    if (leftLayoutManager.findFirstVisibleItemPosition() > selectedIndex) {
                        leftLayoutManager.scrollToPositionWithOffset(selectedIndex, 0);
                    } else if (leftLayoutManager.findLastVisibleItemPosition() < selectedIndex) {
                        leftLayoutManager.scrollToPositionWithOffset(selectedIndex, 0);
                    }
                }
                // At the very bottom the last blocks may never become the first visible one, so
                // the last category is selected instead: with 10 categories and a first visible
                // position of 7 at the end, row 9 is highlighted.
                if (!rightRecycler.canScrollVertically(1)) {
                    selectedIndex = rightAdapter.getItemCount() - 1;
                }
                leftAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().categoryLiveData.observe(this, new Observer<CategoryModel>() {
            @Override
            public void onChanged(@Nullable CategoryModel data) {
                // Null data, a missing list or an empty list shows the empty view and leaves both
                // adapters unchanged; otherwise both get the same list so their positions line up.
                if (data != null && data.categories != null && !data.categories.isEmpty()) {
                    getDataEmpty().hide();
                    leftAdapter.setData(data.categories);
                    rightAdapter.setData(data.categories);
                } else {
                    getDataEmpty().show();
                }
            }
        });
    }

    @Override
    public String getTabName() {
        return "category";
    }

    @Override
    protected boolean isStatusBarVisible() {
        return false;
    }

    @Override
    protected boolean isStatusBarDarkText() {
        return true;
    }
}
