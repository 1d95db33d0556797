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

    private boolean dataRequested;

    @CallSuper
    @Override
    public void onInitialize() {
        super.onInitialize();
        onCreate();
        onInit();
        if (!isLazyLoad()) {
            initData(getArguments());
        }
    }

    /**
     * The view model was made: set up what it works with.
     */
    @CallSuper
    public void onCreate() {
    }

    @CallSuper
    public void onInit() {
    }

    /**
     * Reads the arguments, then sets up the first data.
     */
    public void initData(Bundle args) {
        readArguments();
        initData();
    }

    public void readArguments() {
    }

    /**
     * The first data; by default the first load.
     */
    public void initData() {
        init();
    }

    public void init() {
        requestData();
    }

    /**
     * Loads the data unless it was loaded before; a page calls it once its view is there.
     */
    public void requestData() {
        if (!dataRequested) {
            dataRequested = true;
            loadData();
        }
    }

    /**
     * Loads the data again.
     */
    public void refresh() {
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

    public PageViewState getViewState() {
        return baseViewState;
    }
}
