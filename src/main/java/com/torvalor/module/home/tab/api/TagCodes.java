/*
 * Tag codes sent as tagCode, which pick the set of entries or banners the server lists.
 */
package com.torvalor.module.home.tab.api;

public interface TagCodes {
	String indexTag = "INDEX_TAG";
	String bannerTag = "INDEX_BANNER_TAG";
	String navTag = "INDEX_NAV_TAG";

	String jingxuanTag = "INDEX_JINGXUAN_TAG";
	String mineFunctionTag = "MINE_FUNCTION_TAG";
}
