/*
 * Shows paged goods search results under a search bar, a search-type indicator, a sort bar and a
 * coupon filter. Each control that changes the query writes the new value into
 * SearchResultViewModel's fields and calls refreshResults, which hides the empty view, scrolls to
 * the top and starts the pull-to-refresh. The refresh and load-more callbacks set pageNo and call
 * fetchResults. LiveData observers carry data back: the search-type list fills the indicator and
 * triggers a refresh when it arrives, and each result page goes to a RecyclerPageHandler that
 * updates the adapter and toggles the empty view. The indicator adapter and the page handler are
 * built in afterViewBind, and the observers dereference both.
 */
package com.torvalor.module.home.search;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.renvonia.common.adapter.RecyclerAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.base.viewstate.ViewError;
import com.renvonia.common.base.viewstate.ViewStatus;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshLoadMoreListener;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.KeyboardUtils;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.page.empty.DataEmptyView;
import com.torvalor.module.base.page.paging.RecyclerPageHandler;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.base.view.goods.GoodsStyle2ItemView;
import com.torvalor.module.base.view.goods.item.GoodsListItem;
import com.torvalor.module.base.view.util.FastScrollLinearLayoutManager;
import com.torvalor.module.base.view.util.SimpleTextWatcher;
import com.torvalor.module.home.R;
import com.torvalor.module.home.search.api.model.GoodsListResult;
import com.torvalor.module.home.search.api.model.NavigationItem;
import com.torvalor.module.home.search.history.SearchHistory;
import com.torvalor.module.home.search.view.SearchTypeIndicatorItem;
import com.torvalor.module.home.search.view.SortView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends BizActivity<SearchResultViewModel> {
    private FrameLayout searchContainer;
    private ShapeButton searchButton;
    private EditText searchEditText;
    private PullRefreshLayout pullRefreshLayout;
    private ImageButton backButton;
    private RecyclerView resultList;
    private DataEmptyView emptyView;
    private ImageView goTopButton;
    private RecyclerAdapter<GoodsListItem> goodsAdapter;
    private RecyclerPageHandler<GoodsListItem> loadMoreHelper;
    private SortView sortView;
    private ScrollIndicatorView searchTypeIndicator;
    private CheckBox couponCheckBox;
    /**
     * Backed by searchTypes, which the searchTypesData observer refills in place, so the adapter
     * and that list must stay the same objects.
     */
    private com.shizhefei.view.indicator.b.b_2 indicatorAdapter;
    private ArrayList<NavigationItem> searchTypes;

    /**
     * Packs the three launch values under the keys that SearchResultViewModel reads back through
     * getArguments. searchTypeListStr is a JSON list of NavigationItem, used only when the remote
     * search-type request yields nothing.
     */
    public static Intent getIntent(Context context, String searchKey, String searchType, String searchTypeListStr) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("searchKey",searchKey);
        intent.putExtra("searchType",searchType);
        intent.putExtra("searchTypeListStr",searchTypeListStr);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
    }

    @Override
    public void bindView(View rootView) {
        searchContainer = findViewById(R.id.frame_search_result_search_container);
        backButton = findViewById(R.id.toolbar_back);
        searchEditText = findViewById(R.id.et_search);
        pullRefreshLayout = findViewById(R.id.pull_refresh);
        resultList = findViewById(R.id.search_result_list);
        sortView = findViewById(R.id.sale_tab_layout);
        emptyView = findViewById(R.id.empty_view);
        goTopButton = findViewById(R.id.img_go_top);
        searchButton = findViewById(R.id.btn_search);
        couponCheckBox = findViewById(R.id.ck_coupon);
        searchTypeIndicator = findViewById(R.id.view_search_result_search_type_indicator);

    }

    /**
     * The init steps run before the listeners are attached. initSearchTypeIndicator and
     * initGoodsList create indicatorAdapter and loadMoreHelper, which the observers in
     * onViewModelObserver use, so both must exist before any observed data is delivered.
     */
    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        refreshTitleBar();
        initSearchBar();

        initSearchTypeIndicator();
        initRefresh();
        initGoodsList();

        // Each toggle changes couponOnly, which fetchResults passes to queryGoods, and then
        // reloads the list from the top through refreshResults.
        couponCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getViewModel().couponOnly = isChecked;
                refreshResults();
            }
        });

        // Only scrolls the list back to position 0; the button's visibility is handled by the
        // scroll listener in initGoodsList.
        goTopButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                resultList.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Does not fetch by itself: the only fetch calls in this class sit in the refresh and
     * load-more callbacks of initRefresh, so a new query is loaded only when autoRefresh leads to
     * onRefresh, which resets pageNo to 1. The empty view is hidden first because the scroll
     * listener ignores state changes while it is visible.
     */
    private void refreshResults() {
        showEmptyView(false);
        resultList.smoothScrollToPosition(0);
        pullRefreshLayout.autoRefresh();
    }

    private void initSearchBar() {
        // Sets the container height to dp2px(53.0f) plus the status-bar height. For example, if
        // dp2px returns 159 and the status bar is 72, the height is 231. A reported height of 0 or
        // less keeps the size from the layout.
        int statusBarHeight = getStatusBar().getStatusBarHeight(getActivity());
        if (statusBarHeight > 0) {
            LinearLayout.LayoutParams containerParam =new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(53.0f)+statusBarHeight);
            searchContainer.setLayoutParams(containerParam);
        }

        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        // Empty text is ignored. A new keyword resets sortType to sortOverall, closes the
        // keyboard, records the keyword in SearchHistory and stores it in keyword before
        // refreshing, because fetchResults reads keyword at call time.
        searchButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String searchKey = searchEditText.getText().toString();
                if(StringUtils.isNotEmpty(searchKey)) {
                    getViewModel().sortType = getViewModel().sortOverall;
                    KeyboardUtils.hideSoftInput(getActivity(), searchEditText);
                    SearchHistory.saveKeyword(getContext(), searchKey);
                    getViewModel().keyword = searchEditText.getText().toString();
                    refreshResults();
                }
            }
        });

        // Keeps the button enabled exactly when the box holds text; setText from the keywordData
        // observer also passes through this watcher.
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    //有内容，搜索按钮可用
                    searchButton.setEnabled(true);
                } else {
                    //无内容，搜索按钮不可用
                    searchButton.setEnabled(false);
                }
            }
        });

        // Handles only the IME search action and consumes it even when the box is empty, showing a
        // toast instead of searching. A non-empty box reuses the button's click path, so both
        // entry points save history and reset the sort the same way. Other actions return false
        // and are left to the system.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty((searchEditText.getText().toString()))) {
                        ToastUtils.showToast("请输入搜索关键字");
                    } else {
                        searchButton.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initSearchTypeIndicator() {
        searchTypeIndicator.setSplitAuto(false);

        searchTypes = new ArrayList<>();
        // Reads searchTypes on every call, so the count and the items follow whatever the
        // searchTypesData observer last copied in. Each call builds a new SearchTypeIndicatorItem
        // rather than reusing convertView, and a null entry leaves its item without a title.
        indicatorAdapter = new com.shizhefei.view.indicator.b.b_2() {
            @Override
            public int b() {
                return searchTypes.size();
            }

            @Override
            public View a(int i, View convertView, ViewGroup viewGroup) {
                SearchTypeIndicatorItem itemView = new SearchTypeIndicatorItem(getContext());
                NavigationItem searchType = searchTypes.get(i);
                if(searchType != null) {
                    itemView.setData(searchType.title);
                }
                return itemView;
            }
        };
        searchTypeIndicator.setAdapter(indicatorAdapter);
        // Tapping a tab writes its navigationCode into searchType and reloads from the top; a null
        // entry is ignored and no reload happens.
        searchTypeIndicator.setOnItemSelectListener(new com.shizhefei.view.indicator.b.d() {
            @Override
            public void a(View view, int i, int i1) {
                NavigationItem searchType = searchTypes.get(i);
                if(searchType != null) {
                    getViewModel().searchType = searchType.navigationCode;
                    searchTypeIndicator.a(i, 0, 0);
                    refreshResults();
                }
            }
        });

        // Switches an item between its selected and unselected look once the float passed for it
        // exceeds 0.5; views of any other type are left untouched.
        com.shizhefei.view.indicator.a.a onTransitionListener = new com.shizhefei.view.indicator.a.a() {
            @Override
            public void a(View view, int i, float v) {
                if(view instanceof SearchTypeIndicatorItem) {
                    if(v > 0.5) {
                        ((SearchTypeIndicatorItem) view).showSelected();
                    } else {
                        ((SearchTypeIndicatorItem) view).showUnselected();
                    }
                }
            }
        };
        searchTypeIndicator.setOnTransitionListener(onTransitionListener);
    }

    /**
     * Pull-to-refresh restarts at page 1, while load-more advances pageNo before fetching, so
     * fetchResults requests whatever pageNo holds at that moment.
     */
    private void initRefresh(){
        pullRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getViewModel().pageNo = 1;
                getViewModel().fetchResults();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getViewModel().pageNo++;
                getViewModel().fetchResults();
            }
        });
        pullRefreshLayout.setEnableLoadMore(true);
        pullRefreshLayout.setEnableAutoLoadMore(true);
    }

    private void initGoodsList() {
        // A null item collapses its row with GONE instead of binding it. A non-null item is set
        // visible again because rows are recycled, and it gets the page tag before setData so the
        // item view receives it.
        goodsAdapter = new RecyclerAdapter<GoodsListItem>(getContext(), R.layout.view_search_result_goods_item) {
            @Override
            protected void convert(int position, ViewHolder holder, GoodsListItem item) {
                if(item != null){
                    holder.getConvertView().setVisibility(View.VISIBLE);
                    GoodsStyle2ItemView searchResultGoodsItemView = (GoodsStyle2ItemView) holder.getView(R.id.psiv_search_result_goods_item_goods);
                    item.tagCode = "App_Search_Result_Page";
                    searchResultGoodsItemView.setData(item);
                }else {
                    holder.getConvertView().setVisibility(View.GONE);
                }
            }
        };
        resultList.setAdapter(goodsAdapter);
        resultList.setLayoutManager(new FastScrollLinearLayoutManager(getContext()));
        // Chooses go-to-top visibility from the first visible position. When scrolling stops at
        // position 0 the button is hidden, when it stops anywhere else the button is shown, and it
        // is hidden while the user drags; the settling state leaves it as it is. While the empty
        // view is up the listener returns early. The cast assumes the layout manager set just
        // above is a LinearLayoutManager.
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(emptyView.getVisibility() == View.VISIBLE){
                    return;
                }
                int firstCompletelyPosition = 0;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    firstCompletelyPosition =  linearLayoutManager.findFirstVisibleItemPosition();
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(firstCompletelyPosition == 0){
                        goTopButton.setVisibility(View.INVISIBLE);
                    }else{
                        goTopButton.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    goTopButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Receives each page through onPageResult in the resultData observer; its showContent and
        // showEmpty callbacks map onto showEmptyView.
        loadMoreHelper = new RecyclerPageHandler<GoodsListItem>(pullRefreshLayout, goodsAdapter) {
            @Override
            protected void onDataChanged() {
                getViewModel().pageNo++;
            }

            @Override
            protected void showContent() {
                showEmptyView(false);
            }

            @Override
            protected void showEmpty() {
                showEmptyView(true);
            }
        };
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().keywordData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String keyword) {
                // A null or empty keyword leaves the box as it is.
                if (!TextUtils.isEmpty(keyword)) {
                    searchEditText.setText(keyword);
                }
            }
        });

        getViewModel().sortOptionsData.observe(this, new Observer<Map<String, Boolean>>() {
            @Override
            public void onChanged(@Nullable Map<String, Boolean> sortMap) {
                // Each emission fills the sort bar again and reattaches the click listener. A sort
                // change turns index and direction into sortType through setSortType and then
                // reloads from the top.
                sortView.setContent(sortMap);
                sortView.setOnSortViewItemClickListener(new SortView.OnSortViewItemClickListener() {
                    @Override
                    public void onSortChanged(int index, String direction) {
                        getViewModel().setSortType(index,direction);
                        refreshResults();
                    }
                });
            }
        });

        getViewModel().searchTypesData.observe(this, new Observer<List<NavigationItem>>() {
            @Override
            public void onChanged(@Nullable List<NavigationItem> navigationItems) {
                // A non-empty list replaces searchTypes in place and selects a tab. The first
                // item's code is the default, and a searchType passed in at launch overrides it
                // when some item carries the same navigationCode. For example, codes [A, B, C]
                // with searchType B select index 1 and keep B, while searchType Z matches nothing,
                // so searchType becomes A and the indicator is not moved. A null or empty list
                // hides the indicator. refreshResults runs in both branches, so results are
                // requested even without search types.
                if(navigationItems != null && !navigationItems.isEmpty()) {
                    searchTypes.clear();
                    searchTypes.addAll(navigationItems);
                    indicatorAdapter.c();
                    //如果不传搜索类型过来，默认选第一个。
                    String code = searchTypes.get(0).navigationCode;
                    String searchType = getViewModel().searchType;
                    if (StringUtils.isNotEmpty(searchType)) {
                        //有传搜索类型下来，找到它在第几个
                        for (int i = 0; i < navigationItems.size(); i++) {
                            NavigationItem tab = navigationItems.get(i);
                            if (tab != null && StringUtils.equals(tab.navigationCode, searchType)) {
                                searchTypeIndicator.setCurrentItem(i);
                                code = tab.navigationCode;
                                break;
                            }
                        }
                    }
                    getViewModel().searchType = code;
                    searchTypeIndicator.setVisibility(View.VISIBLE);
                } else {
                    searchTypeIndicator.setVisibility(View.GONE);
                }
                refreshResults();
            }
        });

        getViewModel().resultData.observe(this, new Observer<GoodsListResult>() {
            @Override
            public void onChanged(@Nullable GoodsListResult pageResult) {
                if(pageResult != null) {
                    // Null results are dropped; otherwise hasNext, the current pageNo and the list
                    // are passed to the page handler.
                    loadMoreHelper.onPageResult(pageResult.hasNext, getViewModel().pageNo, pageResult.list);
                }
            }
        });

        getViewModel().getViewState().refreshState.refreshFinished.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                // Only a true value closes the refresh spinner; null and false are ignored.
                if(b != null && b) {
                    pullRefreshLayout.finishRefresh();
                }
            }
        });

        // Error events and status events both end load-more with false, whatever the event
        // carries.
        getViewModel().getViewState().refreshState.errorEvent.observe(this, new Observer<ViewError>() {
            @Override
            public void onChanged(@Nullable ViewError viewState) {
                pullRefreshLayout.finishLoadMore(false);
            }
        });

        getViewModel().getViewState().refreshState.statusEvent.observe(this, new Observer<ViewStatus>() {
            @Override
            public void onChanged(@Nullable ViewStatus viewState) {
                pullRefreshLayout.finishLoadMore(false);
            }
        });
    }

    /**
     * Sets the empty description each time the view is shown; hiding changes visibility only.
     */
    private void showEmptyView(boolean showEmpty) {
        if (showEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyDesc("找不到该商品，换个搜索词试试");
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
