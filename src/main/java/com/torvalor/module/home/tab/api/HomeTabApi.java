/*
 * Sends the home page's network requests. Each method builds its URL from AppConfig.appBaseUrl and
 * passes the typed callback to a request helper inherited from HttpRequests, and the result comes
 * back through that callback. The list endpoints send a tagCode from TagCodes, which picks the set
 * the server returns. Two of the methods call the same banner endpoint.
 */
package com.torvalor.module.home.tab.api;

import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.base.util.MapUtil;
import com.torvalor.module.home.tab.model.home.Banner;
import com.torvalor.module.home.tab.model.home.FunctionEntry;
import com.torvalor.module.home.tab.model.home.NavigationEntry;
import com.torvalor.module.home.tab.model.home.PopupInfo;
import com.torvalor.module.home.tab.model.home.SearchResult;
import com.torvalor.module.home.tab.model.home.TaggedBanner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTabApi extends HttpRequests {

	/**
	 * MineApi calls the same endpoint with the mine function tag, so only tagCode decides which
	 * entries come back.
	 */
	public void loadFunctionEntries(BizCallback<List<FunctionEntry>> callback) {
		String url = AppConfig.appBaseUrl + "functionEntry/functionEntryList";
		Map<String, String> params = new HashMap<>();
		params.put("tagCode", TagCodes.indexTag);
		postForm(url, params, callback);
	}

	public void loadBanners(BizCallback<List<Banner>> callback) {
		String url = AppConfig.appBaseUrl + "appBanner/appBannerList";
		Map<String, String> params = new HashMap<>();
		params.put("tagCode", TagCodes.bannerTag);
		postForm(url, params, callback);
	}

	public void loadNavigations(BizCallback<List<NavigationEntry>> callback) {
		String url = AppConfig.appBaseUrl + "platformNavigation/platformNavigationList";
		Map<String,String> params = new HashMap<String, String>();
		params.put("tagCode",TagCodes.navTag);
		postForm(url,params,callback);
	}

    /**
     * The query parameters page and source take pageNum and filterKey. The result carries hasNext,
     * which tells whether a further page can be asked for.
     */
    public void loadTopSearch(int pageNum, String filterKey, BizCallback<SearchResult> callback) {
        getWithParams(AppConfig.appBaseUrl + "topSearch.do",
                new MapUtil().put("page", pageNum).put("source", filterKey), callback);
    }

    /**
     * Calls the same endpoint as loadBanners, but with a tag the caller chooses and a silent
     * callback, and parses the rows into TaggedBanner.
     */
    public void loadBannersByTag(String tag, SilentBizCallback<List<TaggedBanner>> callback) {
        final String url = AppConfig.appBaseUrl + "appBanner/appBannerList";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("tagCode", tag);
        postForm(url,params, callback);
    }

    public void loadPopup(BizCallback<PopupInfo> callback) {
        final String url = AppConfig.appBaseUrl + "popup/getPopup";
        get(url, callback);
    }
}
