/*
 * Builds search requests against the app base URL and hands each one, with its typed callback, to
 * the inherited HttpRequests helpers. Goods paging, hot words and suggestions go out as GET with a
 * parameter map, while the platform navigation list is posted as a form. Each method only sets up
 * the URL and parameters; results and errors arrive through the BizCallback passed in.
 */
package com.torvalor.module.home.search.api;

import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.home.search.api.model.GoodsListResult;
import com.torvalor.module.home.search.api.model.HotWordsResult;
import com.torvalor.module.home.search.api.model.NavigationItem;
import com.torvalor.module.home.search.api.model.SuggestResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchApi extends HttpRequests {
    /**
     * All five query values are added to the map as given, with the int and boolean boxed, and
     * sent through the typed GET variant; the trailing argument 3 is passed on unchanged.
     */
    public void queryGoods(int page,
                           String searchKey,
                           String source,
                           String sortType,
                           boolean onlyShowCoupon,
                           BizCallback<GoodsListResult> callback) {
        String url = AppConfig.appBaseUrl + "doPostQueryGoodsList";
        Map<String, Object> params = createParams();
        params.put("page", page);
        params.put("searchKey", searchKey);
        params.put("sortType", sortType);
        params.put("source", source);
        params.put("onlyShowCoupon", onlyShowCoupon);
        getWithParamsAndType(url, params, callback, 3);
    }
    public void getHotWords(BizCallback<HotWordsResult> callback) {
        String url = AppConfig.appBaseUrl + "hotWords";
        // Hot words take no parameters, so the map argument is null.
        getWithParams(url, null, callback);
    }
    public void getSuggestWords(String keyword, BizCallback<SuggestResult> callback) {
        String url = AppConfig.appBaseUrl + "suggestWords";
        Map<String, Object> params = createParams();
        params.put("keyword", keyword);
        getWithParams(url, params, callback);
    }
    public void getPlatformNavigation(BizCallback<List<NavigationItem>> callback) {
        String url = AppConfig.appBaseUrl + "platformNavigation/platformNavigationList";
        // A plain String-to-String map is built here instead of createParams, matching the form
        // post below; the fixed tag code is its only field.
        Map<String, String> params = new HashMap<>();
        params.put("tagCode", "SEARCH_NAV_TAG");
        postForm(url, params, callback);
    }
}
