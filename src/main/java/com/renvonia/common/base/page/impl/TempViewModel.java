package com.renvonia.common.base.page.impl;

import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.renvonia.common.base.page.state.PageViewState;
import com.syvilor.common.pattern.mvvm.impl.BaseViewModel;

/**
 * View model of a page: gets the page arguments, loads its data once on creation (unless lazy)
 * and tells the page what to show through its view state.
 */
public abstract class TempViewModel extends BaseViewModel {
    /** What the page observes. */
    protected PageViewState baseViewState = new PageViewState();
    /** The same state, as requests and subclasses write it. */
    protected PageViewState viewState = baseViewState;

    @CallSuper
    @Override
    public void onInitialize() {
        super.onInitialize();
        onInit();
        if (!isLazyLoad()) {
            initData(getArguments());
        }
    }

    @CallSuper
    public void onInit() {
    }

    /**
     * Reads the arguments, then makes the first load.
     */
    public void initData(Bundle args) {
        readArguments();
        init();
    }

    public void readArguments() {
    }

    /**
     * The first load; by default the same as a reload.
     */
    public void init() {
        loadData();
    }

    protected abstract void loadData();

    /**
     * The page has bound its views and observes this view model.
     */
    @Override
    public void onViewBound() {
    }

    /**
     * A lazy view model loads its data only when its page calls initData.
     */
    protected boolean isLazyLoad() {
        return false;
    }

    public Bundle getArguments() {
        return getParams();
    }

    public Bundle getBundle() {
        return getParams();
    }

    public PageViewState getViewState() {
        return baseViewState;
    }
}
