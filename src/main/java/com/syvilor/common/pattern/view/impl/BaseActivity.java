/*
 * Runs screen setup in onCreate in a fixed order. The superclass creates the view model, then
 * intent extras reach onParamsReceived and, on a first start, the view model; when there is saved
 * state, that restores the view model instead. The content view is then built by ViewFactory from
 * getContainerView, bound and finished, and only after that are observers added and onViewBound
 * called. onNewIntent feeds new extras the same way, and onSaveInstanceState stores view model
 * state before the superclass saves.
 */
package com.syvilor.common.pattern.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.syvilor.common.pattern.mvvm.impl.BaseViewModel;
import com.syvilor.common.pattern.mvvm.impl.MVVMActivity;
import com.syvilor.common.pattern.view.ViewBinder;
import com.syvilor.common.pattern.view.ViewContext;

public abstract class BaseActivity<VM extends BaseViewModel> extends MVVMActivity<VM> implements ViewContext, ViewBinder {
    private View contentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onParamsReceived(getParams(getIntent()));

        if (getViewModel() != null) {
            // On recreation the saved bundle carries the earlier params, so the intent extras are
            // not passed in a second time here.
            if (savedInstanceState != null) {
                getViewModel().restoreState(savedInstanceState);
            } else {
                getViewModel().updateParams(getParams(getIntent()));
            }
            if (!getViewModel().isInitialized()) {
                getViewModel().onInitialize();
            }
        }

        beforeViewBind();
        if (contentView == null) {
            contentView = ViewFactory.create(this, getContainerView(), this);
        }
        bindView(contentView);
        afterViewBind(contentView, savedInstanceState);

        if (getViewModel() != null) {
            onViewModelObserver();
            getViewModel().onViewBound();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        onParamsReceived(getParams(intent));

        if (getViewModel() != null) {
            getViewModel().updateParams(getParams(intent));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (getViewModel() != null) {
            getViewModel().saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View getRootView() {
        return contentView;
    }

    protected abstract ViewGroup getContainerView();

    protected void onParamsReceived(Bundle params) {
    }

    public Bundle getParams(Intent intent) {
        // Never null: a missing intent or missing extras gives an empty bundle.
        return intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        // Returns the application context, not this activity; use getActivity where an activity is
        // needed.
        return getApplicationContext();
    }

}
