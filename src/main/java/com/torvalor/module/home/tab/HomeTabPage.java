package com.torvalor.module.home.tab;

/**
 * Marks a page of the older tab screen (tab/base/BaseHomeTabFragment and its tabs).
 */
public interface HomeTabPage {
}
