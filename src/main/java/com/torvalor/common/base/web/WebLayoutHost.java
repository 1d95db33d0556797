package com.torvalor.common.base.web;

import android.view.ViewGroup;

import com.syvilor.common.web.webcontainer.WebContainer;

/**
 * controlling web page layout behavior
 */
public interface WebLayoutHost extends WebContainer {

    /**
     * Extends WebContainer with control over the container view, title visibility and full-screen
     * layout.
     */
    ViewGroup getContainerView();

    void setTitleVisible(boolean visible);

    void setFullScreen(boolean fullScreen);
}
