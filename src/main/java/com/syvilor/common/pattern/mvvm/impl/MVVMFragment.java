/*
 * In onCreate, obtains the view model whose class TypeArgumentResolver gives for type argument 0,
 * scoped to this fragment, and adds it as a lifecycle observer. getViewModel returns it as
 * IViewModel for the raw ViewModelOwner contract, and getTypedViewModel returns it as VM.
 */
package com.syvilor.common.pattern.mvvm.impl;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.syvilor.common.pattern.mvvm.IViewModel;
import com.syvilor.common.pattern.mvvm.ViewModelOwner;

public abstract class MVVMFragment<VM extends BaseViewModel> extends Fragment implements ViewModelOwner {
    private VM viewModel;

    @Override
    public IViewModel getViewModel() {
        return getTypedViewModel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
    }

    protected void initViewModel() {
        try {
            // If resolving or creating fails, viewModel stays null and both getters return null.
            Class modelClass = TypeArgumentResolver.resolve(this, 0);
            if (modelClass != null) {
                viewModel = (VM) ViewModelProviders.of(this).get(modelClass);
                getLifecycle().addObserver(viewModel);
            }
        } catch (Exception e) {
            // Without a usable view model class the fragment runs without a view model
        }
    }

    public VM getTypedViewModel() {
        return viewModel;
    }

}
