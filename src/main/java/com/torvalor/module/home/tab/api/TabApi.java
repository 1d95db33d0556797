/*
 * Loads the tab bar items with a POST that has no parameters, and the category tree with a GET.
 * Both use AppConfig.appBaseUrl paths and return the parsed result to the callback.
 */
package com.torvalor.module.home.tab.api;

import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.home.tab.model.CategoryTree;
import com.torvalor.module.home.tab.model2.TabType;

import java.util.List;

public class TabApi extends HttpRequests {

	public void loadTabBars(BizCallback<List<TabType.NavItem>> callback) {
		String url = AppConfig.appBaseUrl + "tabBar/getTabBarList";
		post(url, callback);
	}

	public void loadCategories(BizCallback<CategoryTree> callback) {
		String url = AppConfig.appBaseUrl + "categories";
		get(url, callback);
	}
}
