/*
 * Fragment base that runs the parent's view-model setup, then caches the view model and its
 * view-state holder in public fields for subclasses and getViewState.
 */
package com.torvalor.module.base.page.viewstore;

import com.torvalor.module.base.page.BizFragment;

/**
 * 业务Fragment
 */

public abstract class ViewStateFragment<VM extends ViewModelStore<VS>, VS extends ViewStateHolder> extends
        BizFragment<VM> {

    public VM viewModel;
    public VS viewState;

    @Override
    protected void initViewModel() {
        super.initViewModel();
        viewModel = (VM) getViewModel();
        viewState = viewModel.getViewState();
    }

    public VS getViewState() {
        return viewState;
    }

}
