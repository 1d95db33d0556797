package com.torvalor.common.base.web;

import android.view.ViewGroup;

import com.syvilor.common.web.webcontainer.WebContainer;

/**
 * controlling web page layout behavior
 */
public interface WebLayoutHost extends WebContainer {

    /**
     * Extends WebContainer with the page's body container and its pull-to-refresh.
     */
    ViewGroup getBodyContainer();

    void startRefresh(boolean enable);

    void setPullRefreshEnabled(boolean enable);
}
