/*
 * Holds the query for the search result screen: keyword, search type, sort key, page number and
 * coupon flag. These are plain fields that SearchResultActivity writes directly and fetchResults
 * reads at call time. onCreate publishes the launch keyword and the sort options, then requests
 * the search-type list. When that request fails or returns nothing, it falls back to the JSON list
 * passed in the launch arguments. Each goods page that comes back is posted to resultData for the
 * activity to page in.
 */
package com.torvalor.module.home.search;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.TypeReference;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtils;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.home.search.api.SearchApi;
import com.torvalor.module.home.search.api.model.GoodsListResult;
import com.torvalor.module.home.search.api.model.NavigationItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchResultViewModel extends BizViewModel {
    public MutableLiveData<Map<String, Boolean>> sortOptionsData;
    public MutableLiveData<String> keywordData;
    public String keyword;
    /**
     * Sort keys sent to queryGoods; setSortType chooses among them by tab index and direction.
     */
    public final String sortOverall = "overall";
    public final String sortSales = "total_sales_des";
    public final String sortPriceDesc = "price_des";
    public final String sortPriceAsc = "price_asc";
    public String sortType = sortOverall;
    protected String searchType;
    /**
     * Starts at 1; the activity resets it on refresh and increments it for load-more.
     */
    protected int pageNo = 1;
    public boolean couponOnly;

    private SearchApi repository = new SearchApi();

    MutableLiveData<GoodsListResult> resultData = new MutableLiveData<>();
    MutableLiveData<List<NavigationItem>> searchTypesData = new MutableLiveData<>();

    public SearchResultViewModel() {
        sortOptionsData = new MutableLiveData<>();
        keywordData = new MutableLiveData<>();
        couponOnly = false;
    }

    @Override
    public void onCreate() {
        // Reads the same extra keys that SearchResultActivity.getIntent writes. LiveData keeps the
        // last value, so observers registered after this point still receive the keyword and the
        // sort options.
        keyword = getArguments().getString("searchKey");
        keywordData.postValue(keyword);
        sortOptionsData.postValue(buildSortOptions());

        searchType = getArguments().getString("searchType");
        fetchSearchTypes();
    }

    @Override
    protected void loadData() {
    }

    private Map<String, Boolean> buildSortOptions() {
        // LinkedHashMap keeps the three entries in insertion order, the same order as indexes 0, 1
        // and 2 in setSortType.
        Map<String, Boolean> sortOptions = new LinkedHashMap<>();
        sortOptions.put("综合", false);
        sortOptions.put("销量", false);
        sortOptions.put("价格", true);
        return sortOptions;
    }

    private void fetchSearchTypes() {
        // A successful response goes through applySearchTypes. The business-error path and the
        // network-failure path both publish null, which makes publishSearchTypes fall back to the
        // launch argument.
        repository.getPlatformNavigation(new SilentBizCallback<List<NavigationItem>>() {
            @Override
            protected void onBizData(@Nullable List<NavigationItem> data) {
                applySearchTypes(data);
            }

            protected void applySearchTypes(@Nullable List<NavigationItem> searchTypeList) {
                if(searchTypeList != null && !searchTypeList.isEmpty()) {
                    publishSearchTypes(searchTypeList);
                } else {
                    publishSearchTypes((List<NavigationItem>) null);
                }
            }

            @Override
            protected boolean shouldHandleError(int errorCode, BizResponse bizResponse) {
                publishSearchTypes((List<NavigationItem>) null);
                return super.shouldHandleError(errorCode, bizResponse);
            }

            @Override
            public void onFailure(@NonNull Request request, @NonNull HttpException exception) {
                super.onFailure(request, exception);
                publishSearchTypes((List<NavigationItem>) null);
            }
        });
    }

    /**
     * For example, a null list together with a searchTypeListStr holding two items posts those two
     * items. If the argument is empty or parses to an empty list, nothing is posted and the
     * indicator gets no data.
     */
    private void publishSearchTypes(List<NavigationItem> searchTypeList) {
        if(searchTypeList != null && !searchTypeList.isEmpty()) {
            searchTypesData.postValue(searchTypeList);
        } else {
            String searchTypeListStr = getArguments().getString("searchTypeListStr");
            if(StringUtils.isNotEmpty(searchTypeListStr)) {
                List<NavigationItem> parsedTypes = JsonUtils.fromJson(searchTypeListStr,
                    new TypeReference<List<NavigationItem>>(){}.getType());
                if(parsedTypes != null && !parsedTypes.isEmpty()) {
                    searchTypesData.postValue(parsedTypes);
                }
            }
        }
    }

    /**
     * Sends the current field values, so callers set pageNo and the query fields first. Only
     * non-null pages reach resultData. The overrides answer false for isPageLoading and
     * shouldHandleError and return null from getViewState.
     */
    void fetchResults() {
        repository.queryGoods(pageNo, keyword, searchType, sortType, couponOnly,
            new BizCallback<GoodsListResult>(viewState) {

                @Override
                public void onBizData(GoodsListResult data) {
                    GoodsListResult pageResult = (GoodsListResult) data;
                    applyResult(pageResult);
                }

                public void applyResult(GoodsListResult pageResult) {
                    if (pageResult != null) {
                        resultData.postValue(pageResult);
                    }
                }

                @Override
                protected boolean isPageLoading() {
                    return false;
                }

                @Override
                protected boolean shouldHandleError(int errorCode, BizResponse bizResponse) {
                    return false;
                }

                @Override
                protected ViewState getViewState() {
                    return null;
                }
            });
    }

    /**
     * Indexes 0 and 1 choose overall and sales. Index 2 chooses price descending or ascending from
     * direction; for example, (2, "ASCENDING") gives price_asc. Any other index or direction
     * leaves sortType unchanged.
     */
    void setSortType(int index,String direction) {
        if (index == 0) {
            if (!sortType.equals(sortOverall)) {
                sortType = sortOverall;
            }
        } else if (index == 1) {
            if (!sortType.equals(sortSales)) {
                sortType = sortSales;
            }
        } else if (index == 2) {
            if ("DESCENDING".equals(direction)) {
                sortType = sortPriceDesc;
            } else if ("ASCENDING".equals(direction)) {
                sortType = sortPriceAsc;
            }
        }
    }

    private void resetAndFetch() {
        pageNo = 1;
        fetchResults();
    }
}
