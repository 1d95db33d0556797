/*
 * Shows a two-pane category page: a left menu of category names and a right list where each
 * category has a title and a grid of items that open their own URLs. Both adapters receive the
 * same category list from the view model's LiveData, so a position means the same category in
 * either list. selectedIndex is the shared state. A tap on the left scrolls the right list to that
 * position, and scrolling the right list moves the selection and, when needed, the left list.
 */
package com.torvalor.module.home.tab.fragment;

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

import com.renvonia.common.adapter.AdapterViewHolder;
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
import com.torvalor.module.home.tab.model.CategoryTree;
import com.torvalor.module.home.tab.fragment.base.BaseTabFragment;

public class CategoryFragment extends BaseTabFragment<CategoryViewModel> {
    private RecyclerView rightRecycler;
    private RecyclerView leftRecycler;
    private TextView searchBanner;
    private View searchBar;
    private LinearLayoutManager leftLayoutManager;
    private LinearLayoutManager rightLayoutManager;
    private RecyclerAdapter<CategoryTree.Category> leftAdapter;
    private RecyclerAdapter<CategoryTree.Category> rightAdapter;
    /**
     * Holds the grid adapter of the row bound most recently; each bind of a right row replaces it
     * with a new adapter.
     */
    private CommonAdapter<CategoryTree.Category.SubCategory.CategoryItem> gridAdapter;

    /**
     * Position of the highlighted category in the left list, also used as a right-list position.
     * It starts at zero, so the first row is highlighted before any interaction.
     */
    private int selectedIndex;

    /**
     * Stores the tab key in the fragment arguments under parameter_tab_key before the fragment is
     * attached.
     */
    public static CategoryFragment newInstance(String tabKey) {
        Bundle bundle = new Bundle();
        bundle.putString("parameter_tab_key", tabKey);
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void bindView(View contentView) {
        searchBar = findViewById(R.id.search_lyt);
        searchBanner = findViewById(R.id.tv_search_banner);
        leftRecycler = findViewById(R.id.left_recycle);
        rightRecycler = findViewById(R.id.right_recycle);
    }

    @Override
    public void afterViewBind(View view, @Nullable Bundle savedInstanceState) {
        super.afterViewBind(view, savedInstanceState);
        // 隐藏 titleBar
        getTitleBar().hide();

        // Moves the search bar below the status bar. When the padding is applied, the left, right
        // and bottom padding become zero; when the reported height is zero or less, the layout
        // padding stays as it is.
        int height = getStatusBar().getHeight(getActivity());
        if (height > 0) {
            searchBar.setPadding(0, height, 0, 0);
        }

        searchBanner.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 跳转到搜索页
                Navigator.navigate("search/show");
            }
        });

        // Both lists are vertical and not reversed. The managers are kept as fields because the
        // click and scroll handlers position each list through them.
        leftLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rightLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        leftRecycler.setLayoutManager(leftLayoutManager);
        rightRecycler.setLayoutManager(rightLayoutManager);

        leftAdapter = new RecyclerAdapter<CategoryTree.Category>(getContext(), R.layout.item_category_menu) {
            @Override
            protected void convert(final int position, ViewHolder holder, CategoryTree.Category data) {
                if (data == null) {
                    return;
                }
                TextView name = holder.getView(R.id.item_name);
                View indicator = holder.getView(R.id.indicator);
                name.setText(data.name);

                // A row is highlighted only when its position equals selectedIndex, so every
                // change to selectedIndex must be followed by leftAdapter.notifyDataSetChanged().
                if (position == selectedIndex) {
                    name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    indicator.setBackgroundColor(UICompatUtils.parseColor("#F2544F"));
                } else {
                    name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    indicator.setBackgroundResource(R.color.color_05);
                }
                holder.getConvertView().setOnClickListener(
                        new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                // Scrolls the right list to the same position so that the tapped
                                // category's section starts at the top.
                                rightLayoutManager.scrollToPositionWithOffset(position, 0);
                                selectedIndex = position;
                                leftAdapter.notifyDataSetChanged();
                            }
                        }
                );
            }
        };
        leftRecycler.setAdapter(leftAdapter);

        rightAdapter = new RecyclerAdapter<CategoryTree.Category>(getContext(), R.layout.item_category_content) {
            @Override
            protected void convert(int index, ViewHolder holder, CategoryTree.Category data) {
                if (data == null) {
                    return;
                }
                // The section title falls back to the category name when the sub-category is
                // missing or its name is empty.
                String subName = data.subCategories != null ? data.subCategories.name : null;
                if (StringUtils.isEmpty(subName)) {
                    subName = data.name;
                }
                holder.setText(R.id.blank, subName);

                ExGridView gridView = holder.getView(R.id.gridView);

                // A new grid adapter is created on every bind, so a recycled row never shows items
                // from the category it held before.
                gridAdapter = new CommonAdapter<CategoryTree.Category.SubCategory.CategoryItem>(
                        CategoryFragment.this.getContext(), R.layout.item_category
                ) {
                    @Override
                    protected void convert(int position, AdapterViewHolder holder, final CategoryTree.Category.SubCategory.CategoryItem item) {
                        if (item == null) {
                            return;
                        }
                        ImageLoader.display(
                                (ImageView) holder.getView(R.id.item_icon),
                                item.icon
                        );
                        holder.setText(R.id.item_name, item.name);

                        holder.getConvertView().setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                // Each item opens its own url through the raw navigator, using
                                // this fragment's context.
                                Navigator.navigateRaw(CategoryFragment.this.getContext(), item.url);
                            }
                        });
                    }
                };
                gridView.setAdapter(gridAdapter);

                if (data.subCategories != null) {
                    gridAdapter.setData(data.subCategories.items);
                }
            }
        };
        rightRecycler.setAdapter(rightAdapter);
        rightRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // The selection follows the right list while it is dragged or flung; the layout
                // after a click on the left keeps the clicked selection.
                selectedIndex = rightLayoutManager.findFirstVisibleItemPosition();

                if (leftLayoutManager != null) {
                    // The left list is moved only when selectedIndex falls outside the range
                    // bounded by the first and last visible positions. Inside that range it stays where it is.
                    if (leftLayoutManager.findFirstVisibleItemPosition() > selectedIndex) {
                        // Example: with left rows 3 to 9 visible, selectedIndex 12 moves row 12 to
                        // the top and selectedIndex 1 does the same for row 1, while selectedIndex
                        // 5 leaves the list alone.
                        leftLayoutManager.scrollToPositionWithOffset(selectedIndex, 0);
                    } else if (leftLayoutManager.findLastVisibleItemPosition() < selectedIndex) {
                        leftLayoutManager.scrollToPositionWithOffset(selectedIndex, 0);
                    }
                }

                // When the right list cannot scroll further down, the last category is selected.
                // Short final sections may never reach the top, so they would never become the
                // first visible item. This override runs after the left list has been positioned.
                boolean isButtom = !rightRecycler.canScrollVertically(1);
                if (isButtom) {
                    selectedIndex = rightAdapter.getItemCount() - 1;
                }
                leftAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().categoryLiveData.observe(this, new Observer<CategoryTree>() {
            @Override
            public void onChanged(@Nullable CategoryTree categoryTree) {
                // A null tree, a null list or an empty list shows the empty view and leaves both
                // adapters holding their previous data.
                if (categoryTree == null || categoryTree.categories == null || categoryTree.categories.isEmpty()) {
                    getDataEmpty().show();
                } else {
                    getDataEmpty().hide();
                    // Both adapters get the same list instance, which keeps their positions
                    // aligned.
                    leftAdapter.setData(categoryTree.categories);
                    rightAdapter.setData(categoryTree.categories);
                }
            }
        });
    }

    @Override
    public String defaultTabKey() {
        return "category";
    }
}
