/*
 * Sets up a fragment in two stages. onCreate passes arguments to onParamsReceived and to the view
 * model, or restores the view model from saved state, and initializes it once. onCreateView builds
 * the content view through ViewFactory if none is kept, binds it, and then tells the view model
 * the view is bound. Because contentView is kept on the fragment, a fragment whose view is
 * destroyed and recreated reuses the same view object.
 */
package com.syvilor.common.pattern.view.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvilor.common.pattern.mvvm.impl.BaseViewModel;
import com.syvilor.common.pattern.mvvm.impl.MVVMFragment;
import com.syvilor.common.pattern.view.ViewBinder;
import com.syvilor.common.pattern.view.ViewContext;

public abstract class BaseFragment<VM extends BaseViewModel> extends MVVMFragment<VM> implements ViewContext, ViewBinder {
    protected View contentView;
    /**
     * Set on the first onCreateView that has a view model, so onViewModelObserver runs once per
     * fragment instance.
     */
    protected boolean viewModelObserved = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ensureBundle turns missing arguments into an empty bundle, so onParamsReceived and
        // updateParams never receive null.
        onParamsReceived(ensureBundle(getArguments()));
        if (getTypedViewModel() != null) {
            if (savedInstanceState != null) {
                // On recreation the params saved by the view model are used instead of
                // getArguments.
                getTypedViewModel().restoreState(savedInstanceState);
            } else {
                getTypedViewModel().updateParams(ensureBundle(getArguments()));
            }
            if (!getTypedViewModel().isInitialized()) {
                getTypedViewModel().onInitialize();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        beforeViewBind();
        if (contentView == null) {
            contentView = ViewFactory.create(getContext(), getContainerView(), this);
        }
        bindView(contentView);
        afterViewBind(contentView, savedInstanceState);

        if (getTypedViewModel() != null) {
            // Observers are registered once, even when the view is created again
            if (!viewModelObserved) {
                viewModelObserved = true;
                onViewModelObserver();
            }
            getTypedViewModel().onViewBound();
        }

        return contentView;
    }

    @Override
    public View getRootView() {
        return contentView;
    }

    protected abstract ViewGroup getContainerView();

    protected void onParamsReceived(Bundle params) {
    }

    public Bundle ensureBundle(Bundle args) {
        return args == null ? new Bundle() : args;
    }

    @Override
    @Nullable
    public final <T extends View> T findViewById(int id) {
        // Looks only inside the content view and returns null until onCreateView has built it.
        if (getRootView() != null) {
            return getRootView().findViewById(id);
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (getTypedViewModel() != null) {
            getTypedViewModel().saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

}
