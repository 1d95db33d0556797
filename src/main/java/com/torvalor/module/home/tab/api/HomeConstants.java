/*
 * Shared string constants for the home tab module: keys for passing values such as a URL, a title,
 * whether login is needed and display flags, an event name for setting the current position, and
 * the names of the five tabs.
 */
package com.torvalor.module.home.tab.api;

public class HomeConstants {
	public static final String currentPositionKey = "currentPosition";
	public static final String currentPositionEvent = "event_set_current_position";
	public static final String urlKey = "url";
	public static final String needLoginKey = "parameter_need_login";
	public static final String fragmentTitleKey = "parameter_fragment_title";
	public static final String fullStyleKey = "parameter_full_style";
	public static final String textBlackKey = "parameter_text_black";
	public static final String showTitleKey = "parameter_show_title";
	public static final String tabKey = "parameter_tab_key";
	/**
	 * Tab name values, kept apart from the parameter keys above.
	 */
	public static final String homeTab = "home";
	public static final String categoryTab = "category";
	public static final String mineTab = "mine";
	public static final String lifeTab = "life";
	public static final String taskTab = "task";
}
