/*
 * Wraps SearchApi calls for the search page. onInit requests hot words and platform navigation
 * types once. loadAssociate fetches suggestions on demand, once for each call from the activity.
 * Each callback publishes its result with postValue into a package-private MutableLiveData that
 * SearchHistoryActivity observes, so the activity only sees data through these fields.
 */
package com.torvalor.module.home.search;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.home.search.api.SearchApi;
import com.torvalor.module.home.search.api.model.HotWordsResult;
import com.torvalor.module.home.search.api.model.NavigationItem;
import com.torvalor.module.home.search.api.model.SuggestResult;

import java.util.List;

public class SearchHistoryViewModel extends BizViewModel {

    private SearchApi searchRepository = new SearchApi();
    /**
     * The LiveData fields are package-private so the activity in the same package can observe
     * them.
     */
    MutableLiveData<HotWordsResult> hotWordsLiveData = new MutableLiveData<>();
    MutableLiveData<SuggestResult> associateLiveData = new MutableLiveData<>();
    MutableLiveData<List<NavigationItem>> searchTypesLiveData = new MutableLiveData<>();

    /**
     * Left empty because the initial loading is started from onInit.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onInit() {
        loadHotWords();
        loadSearchTypes();
    }

    private void loadHotWords() {
        searchRepository.getHotWords(new SilentBizCallback<HotWordsResult>() {
            @Override
            public void onBizData(HotWordsResult data) {
                handleHotWords((HotWordsResult) data);
            }

            public void handleHotWords(HotWordsResult hotWordsResult) {
                // postValue lets the callback publish from any thread, and observers receive the
                // value on the main thread.
                hotWordsLiveData.postValue(hotWordsResult);
            }

        });
    }

    private void loadSearchTypes() {
        searchRepository.getPlatformNavigation(new SilentBizCallback<List<NavigationItem>>() {
            @Override
            protected void onBizData(@Nullable List<NavigationItem> data) {
                handleSearchTypes((List<NavigationItem>) data);
            }

            protected void handleSearchTypes(@Nullable List<NavigationItem> result) {
                // A null or empty navigation list is not posted, so searchTypesLiveData keeps its
                // previous value and the activity hides nothing on such a response.
                if (result != null && !result.isEmpty()) {
                    searchTypesLiveData.postValue(result);
                }
            }
        });
    }

    /**
     * Each call sends its own request with no debouncing, and every response is posted, so the
     * value the activity shows is from whichever response arrives last.
     */
    void loadAssociate(String key) {
        searchRepository.getSuggestWords(key, new SilentBizCallback<SuggestResult>() {
            @Override
            public void onBizData(SuggestResult data) {
                handleAssociate((SuggestResult) data);
            }

            public void handleAssociate(SuggestResult suggestResult) {
                associateLiveData.postValue(suggestResult);
            }
        });
    }

    /**
     * Returns "" for empty input and leaves keywords shorter than 15 characters unchanged. Longer
     * ones keep the first 15 characters plus "...", so a 20-character keyword shows 15 characters
     * and "...". A keyword of exactly 15 characters keeps all of them and still gains "...".
     */
    public String formatHotWordLabel(String keyword) {
        if (!StringUtils.isNotEmpty(keyword)) {
            return "";
        }

        if (keyword.length() < 15) {
            return keyword;
        }

        return keyword.substring(0, 15) + "...";
    }

}
