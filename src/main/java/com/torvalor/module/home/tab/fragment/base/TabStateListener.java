/*
 * Lets a tab host switch a tab's visibility and ask it to refresh its bars.
 */
package com.torvalor.module.home.tab.fragment.base;

public interface TabStateListener {

    void setTabActive(boolean active);
    void refreshBars();

}
