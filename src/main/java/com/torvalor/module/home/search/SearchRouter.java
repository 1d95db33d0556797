/*
 * Declares router paths that open the search history page and the search result page, each passing
 * the keyword under searchKey, the extra that SearchResultViewModel reads.
 */
package com.torvalor.module.home.search;

import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;

@RouterHost("app.example")
@RouterScheme({"yyyq"})
public interface SearchRouter {

    @Activity(SearchHistoryActivity.class)
    @Path("search/show")
    void openSearchHistory(@Param("searchKey") String keyword);//搜索界面

    @Activity(SearchResultActivity.class)
    @Path("search/search")
    void openSearchResult(@Param("searchKey") String keyword);//搜索结果展示

}
