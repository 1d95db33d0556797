/*
 * Holds two string key constants for search type data, one for a list.
 */
package com.torvalor.module.home.search.api;

public class SearchConstants {


    public static final String SEARCH_TYPE = "searchType";
    public static final String SEARCH_TYPE_LIST_STR = "searchTypeListStr";
}
