/*
 * Search entry page with a text field that shows live suggestions as the user types, plus tappable
 * hot-word and local-history labels and a row of search types. Every path that starts a search
 * ends in startSearch, which saves the keyword and opens SearchResultActivity with the key, the
 * selected type code and the type list as JSON. The search types, suggestions and hot words come
 * from the view model's LiveData. The history labels are read from SearchHistory on each resume.
 * The fields searchKey, selectedSearchType and searchTypes are shared between the input handlers,
 * the indicator callbacks and the observers.
 */
package com.torvalor.module.home.search;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.renvonia.common.adapter.AdapterViewHolder;
import com.renvonia.common.adapter.CommonAdapter;
import com.renvonia.common.router.Router;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.KeyboardUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.home.search.view.SearchFlowLayout;
import com.torvalor.module.base.view.util.SimpleTextWatcher;
import com.torvalor.module.home.R;
import com.torvalor.module.home.search.api.model.HotWordsResult;
import com.torvalor.module.home.search.api.model.NavigationItem;
import com.torvalor.module.home.search.api.model.SuggestResult;
import com.torvalor.module.home.search.history.SearchHistory;
import com.torvalor.module.home.search.view.SearchTypeIndicatorItem;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryActivity extends BizActivity<SearchHistoryViewModel> {

    private FrameLayout searchContainer;
    private ImageButton backButton;
    private EditText searchInput;
    private ShapeButton searchButton;
    private ListView associateList;
    private ScrollIndicatorView searchTypeIndicator;

    private View hotWordsArea;
    private View historyWordsArea;
    private SearchFlowLayout hotWordsFlowLayout;
    private SearchFlowLayout historyWordsFlowLayout;
    private ImageButton clearHotWordsButton;

    private ScrollView scrollView;

    private CommonAdapter<String> associateAdapter;

    /**
     * 搜索提示
     */
    private String searchKey;

    /**
     * Holds the navigationCode of the chosen search type. It is set to the first type when the
     * types arrive and changes on each indicator selection, and it stays null until the types
     * arrive.
     */
    private String selectedSearchType;
    /**
     * Indicator adapter that reads its count and its items from searchTypes.
     */
    private com.shizhefei.view.indicator.b.b_2 searchTypeAdapter;
    /**
     * Created in showDebugPanel, refilled by the searchTypes observer and serialized to JSON in
     * startSearch, so all three work on this same list.
     */
    private ArrayList<NavigationItem> searchTypes;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_history;
    }

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        // The "searchKey" argument becomes the input hint and the fallback query when the input is
        // empty.
        searchKey = args.getString("searchKey");
    }

    @Override
    public void bindView(View rootView) {
        searchContainer = findViewById(R.id.frame_search_history_search_container);
        backButton = findViewById(R.id.toolbar_back);
        searchInput = findViewById(R.id.et_search);
        searchButton = findViewById(R.id.btn_search);
        associateList = findViewById(R.id.list_associate);
        searchTypeIndicator = findViewById(R.id.view_search_history_search_type_indicator);

        hotWordsArea = findViewById(R.id.hot_words_area);
        historyWordsArea = findViewById(R.id.history_words_area);
        hotWordsFlowLayout = findViewById(R.id.hot_words_float_view);
        historyWordsFlowLayout = findViewById(R.id.history_words_float_view);
        clearHotWordsButton = findViewById(R.id.imb_clear_local_hot_words);

        scrollView = findViewById(R.id.scroll_view);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        refreshTitleBar();

        // The container height is 53 dp converted to pixels plus the status bar height, so the
        // search bar sits below the status bar. For example, 159 px plus a 72 px status bar gives
        // 231 px. A zero height leaves the layout's own height in place.
        int statusHeight = getStatusBar().getStatusBarHeight(getActivity());
        if (statusHeight > 0) {
            searchContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(53.0F) + statusHeight));
        }

        // One shared listener serves these three buttons and tells them apart by view identity.
        backButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        clearHotWordsButton.setOnClickListener(clickListener);

        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString().trim();
                // The button is enabled by any trimmed text or by a hint key. For example, "  "
                // trims to empty and leaves the button disabled unless searchKey is set.
                searchButton.setEnabled(content.length() >= 1 || StringUtils.isNotEmpty(searchKey));
                // Non-empty text swaps the history and hot-word scroll view for the suggestion
                // list. Clearing the text swaps them back.
                if (content.length() >= 1) {
                    showSearchResult(content);
                } else {
                    associateList.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed (true). Other actions return false, so
                // default editor handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty input falls back to the hint key, and a toast is shown only when
                    // neither exists.
                    if (TextUtils.isEmpty(searchInput.getText().toString())) {
                        if (TextUtils.isEmpty(searchKey)) {
                            ToastUtils.showToast("请输入搜索关键字");

                        } else {
                            startSearch(searchKey);
                        }
                    } else {
                        startSearch(searchInput.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        associateAdapter = new CommonAdapter<String>(this, R.layout.item_search_associate) {
            @Override
            protected void convert(int position, AdapterViewHolder holder, final String keyword) {
                // Rows whose keyword is empty get no text and no click handler.
                if (!TextUtils.isEmpty(keyword)) {
                    holder.setText(R.id.name, keyword);
                    holder.getConvertView().setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            startSearch(keyword);
                        }
                    });
                }
            }
        };
        associateList.setAdapter(associateAdapter);
        // Creates searchTypes and searchTypeAdapter, which the searchTypes observer and
        // startSearch both use.
        showDebugPanel();

        // With a hint key the button starts enabled even though the input is empty, because
        // pressing it searches the hint.
        if (StringUtils.isNotEmpty(searchKey)) {
            searchInput.setHint(searchKey);
            searchButton.setEnabled(true);
        }
    }

    /**
     * Sets up the search-type indicator. The adapter builds one item view per entry of
     * searchTypes, and the select listener records the chosen navigationCode. The transition
     * listener switches each item between its selected and unselected look as the indicator moves.
     */
    private void showDebugPanel() {
        searchTypeIndicator.setSplitAuto(false);
        searchTypes = new ArrayList<>();

        // 设置适配器。
        searchTypeAdapter = new com.shizhefei.view.indicator.b.b_2() {
            @Override
            public int b() {
                // The count is zero until the searchTypes observer fills the list.
                return searchTypes.size();
            }

            @Override
            public View a(int position, View convertView, ViewGroup container) {
                // A new item view is built on every call, and convertView is not reused.
                SearchTypeIndicatorItem indicatorItem = new SearchTypeIndicatorItem(getContext());
                NavigationItem item = searchTypes.get(position);
                // A null entry yields an item view with no title.
                if (item != null) {
                    indicatorItem.setData(item.title);
                }
                return indicatorItem;
            }
        };
        searchTypeIndicator.setAdapter(searchTypeAdapter);

        searchTypeIndicator.setOnItemSelectListener(new com.shizhefei.view.indicator.b.d() {

            @Override
            public void a(View selectItemView, int select, int preSelect) {
                // A null entry at the selected index leaves selectedSearchType at its previous
                // value.
                NavigationItem item = searchTypes.get(select);
                if (item != null) {
                    selectedSearchType = item.navigationCode;
                    searchTypeIndicator.a(select, 0.0F, 0);
                }
            }
        });

        com.shizhefei.view.indicator.a.a o = new com.shizhefei.view.indicator.a.a() {
            @Override
            public void a(View view, int type, float progress) {
                if (view instanceof SearchTypeIndicatorItem) {
                    // Past the halfway point an item looks selected. For example, progress 0.6
                    // shows selected, while exactly 0.5 still shows unselected.
                    if (progress > 0.5) {
                        ((SearchTypeIndicatorItem) view).showSelected();
                    } else {
                        ((SearchTypeIndicatorItem) view).showUnselected();
                    }
                }
            }
        };
        searchTypeIndicator.setOnTransitionListener(o);
    }

    /**
     * Toggles the soft keyboard, which is expected to be showing from onPostCreate. A non-empty
     * key is saved to the local history, and the result page is opened even for an empty key.
     * selectedSearchType may be null there if the types never arrived.
     */
    private void startSearch(String key) {
        KeyboardUtils.toggleSoftInput(SearchHistoryActivity.this, searchInput);
        if (StringUtils.isNotEmpty(key)) {
            SearchHistory.saveKeyword(getContext(), key);
        }

        startActivity(SearchResultActivity.getIntent(getContext(), key, selectedSearchType, JsonUtils.toJson(searchTypes)));
    }

    /**
     * Results come back asynchronously through associateLiveData, whose observer refills
     * associateAdapter.
     */
    private void showSearchResult(String key) {
        searchButton.setEnabled(true);

        associateList.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

        getViewModel().loadAssociate(key);
    }

    /**
     * Rebuilds the history labels from scratch. removeAllViews runs first, so calling this on
     * every resume does not stack duplicates. Label text is shortened by formatHotWordLabel, but a
     * tap searches the full keyword.
     */
    private void showHistoryWords(final List<String> keywords) {
        historyWordsFlowLayout.removeAllViews();
        if (keywords != null && keywords.size() != 0) {
            historyWordsArea.setVisibility(View.VISIBLE);

            for (int j = 0; j < keywords.size(); j++) {
                TextView labelTextView = (TextView) LayoutInflater.from(SearchHistoryActivity.this).inflate(R.layout.search_label_tv, historyWordsFlowLayout, false);
                final String keyword = keywords.get(j);
                labelTextView.setText(getViewModel().formatHotWordLabel(keyword));
                labelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSearch(keyword);
                    }
                });
                historyWordsFlowLayout.addView(labelTextView);
            }
        } else {
            historyWordsArea.setVisibility(View.GONE);
        }

    }

    /**
     * Dispatches on which view was tapped. The search button follows the same input, then hint,
     * then toast fallback as the keyboard search action.
     */
    private final OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view == backButton) {
                finish();
            } else if (view == searchButton) {
                if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                    startSearch(searchInput.getText().toString());
                } else {
                    if (TextUtils.isEmpty(searchKey)) {
                        ToastUtils.showToast("请输入搜索关键字");
                    } else {
                        startSearch(searchKey);
                    }

                }
            } else if (view == clearHotWordsButton) {
                // Clears the stored keywords and hides the history area. The old labels stay in
                // the flow layout until the next showHistoryWords call removes them.
                SearchHistory.clearKeywords(getContext());
                historyWordsArea.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume, so keywords saved by startSearch appear when the user returns
        // from the result page.
        showHistoryWords(SearchHistory.getKeywords(getContext()));
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().hotWordsLiveData.observe(this, new Observer<HotWordsResult>() {
            @Override
            public void onChanged(@Nullable final HotWordsResult hotWordsResult) {
                // A null result keeps whatever hot words are already shown.
                if (hotWordsResult == null) {
                    return;
                }

                // Null or empty items hide the whole hot-words area.
                if (hotWordsResult.items == null || hotWordsResult.items.isEmpty()) {
                    hotWordsArea.setVisibility(View.GONE);

                } else {
                    hotWordsArea.setVisibility(View.VISIBLE);
                    for (int j = 0; j < hotWordsResult.items.size(); j++) {
                        TextView labelTextView = (TextView) getLayoutInflater().inflate(R.layout.search_label_tv, hotWordsFlowLayout, false);

                        // An item's name is used as the search keyword and its link as the
                        // route. A non-empty route is run through Router instead of searching.
                        final String keyword = hotWordsResult.items.get(j).name;
                        final String route = hotWordsResult.items.get(j).link;
                        // The label renders the name as HTML, but the search uses the raw name
                        // string.
                        labelTextView.setText(TextStyleUtils.fromHtml(keyword));
                        labelTextView.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                if (TextUtils.isEmpty(route)) {
                                    startSearch(keyword);
                                } else {
                                    Router.execute(route);
                                }
                            }
                        });
                        hotWordsFlowLayout.addView(labelTextView);

                    }
                }
            }
        });

        getViewModel().associateLiveData.observe(this, new Observer<SuggestResult>() {
            @Override
            public void onChanged(@Nullable SuggestResult suggestResult) {
                if (suggestResult == null) {
                    return;
                }

                // Each response replaces the whole suggestion list rather than adding to it.
                associateAdapter.clear();
                associateAdapter.addAll(suggestResult.words);
            }
        });

        getViewModel().searchTypesLiveData.observe(this, new Observer<List<NavigationItem>>() {
            @Override
            public void onChanged(@Nullable List<NavigationItem> trades) {
                // The view model only posts non-empty lists, so this branch covers a list that is
                // null or empty by other means.
                if (trades == null || trades.isEmpty()) {
                    searchTypeIndicator.setVisibility(View.GONE);
                } else {
                    searchTypes.clear();
                    searchTypes.addAll(trades);
                    searchTypeAdapter.c();
                    // The first type is preselected, so a search started without touching the
                    // indicator still carries a type code.
                    selectedSearchType = searchTypes.get(0).navigationCode;
                    searchTypeIndicator.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Toggles the soft keyboard for the input as the page opens. startSearch toggles it again
        // when leaving.
        KeyboardUtils.toggleSoftInput(SearchHistoryActivity.this, searchInput);
    }

}
