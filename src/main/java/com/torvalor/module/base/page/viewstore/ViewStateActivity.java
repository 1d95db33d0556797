/*
 * Activity base that runs the parent's view-model setup, then caches the view model and its
 * view-state holder in public fields that subclasses and getViewState read directly.
 */
package com.torvalor.module.base.page.viewstore;

import com.torvalor.module.base.page.BizActivity;

/**
 * 业务Activity
 */
public abstract class ViewStateActivity<VM extends ViewModelStore<VS>, VS extends ViewStateHolder>
        extends BizActivity<VM>{

    public VM mViewModel;
    public VS mViewState;

    @Override
    protected void initViewModel() {
        super.initViewModel();
        mViewModel = (VM) getViewModel();
        mViewState = mViewModel.getViewState();
    }

    @Override
    public VS getViewState() {
        return mViewState;
    }
}
