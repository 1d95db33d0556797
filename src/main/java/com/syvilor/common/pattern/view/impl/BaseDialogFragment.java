/*
 * Splits dialog setup between two callbacks. onCreate passes arguments to onParamsReceived and to
 * the view model, or restores the view model from saved state, and initializes it once.
 * onCreateView builds the content view through ViewFactory only when none is kept, binds it, then
 * adds view model observers and calls onViewBound. In onDestroy the kept content view is detached
 * from its parent and dropped, and findViewById searches only that view.
 */
package com.syvilor.common.pattern.view.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvilor.common.pattern.mvvm.impl.BaseViewModel;
import com.syvilor.common.pattern.mvvm.impl.MVVMDialogFragment;
import com.syvilor.common.pattern.view.ViewBinder;

public abstract class BaseDialogFragment<VM extends BaseViewModel> extends MVVMDialogFragment<VM> implements ViewBinder {
    private View contentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onParamsReceived(ensureBundle(getArguments()));
        if (getTypedViewModel() != null) {
            if (savedInstanceState != null) {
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
        // A view kept from an earlier onCreateView is reused, so its state carries over; it is
        // rebuilt only after onDestroy has cleared it.
        if (contentView == null) {
            contentView = ViewFactory.create(getContext(), getContainerView(), this);
        }
        bindView(contentView);
        afterViewBind(contentView, savedInstanceState);

        if (getTypedViewModel() != null) {
            // Runs on each onCreateView call while a view model exists.
            onViewModelObserver();
            getTypedViewModel().onViewBound();
        }

        return contentView;
    }

    @Override
    public View getRootView() {
        return contentView;
    }

    protected abstract ViewGroup getContainerView();

    protected void onParamsReceived(Bundle params){
    }

    public Bundle ensureBundle(Bundle args){
        return args==null?new Bundle():args;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contentView != null) {
            // Detaches the view so the old parent no longer holds it; clearing the field makes the
            // next onCreateView build a fresh view.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            contentView = null;
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        View view = contentView;
        if (view != null) {
            return view.findViewById(id);
        }
        // Returns null before onCreateView and after onDestroy.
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
