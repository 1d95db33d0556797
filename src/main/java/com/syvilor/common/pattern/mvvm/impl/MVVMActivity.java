/*
 * In onCreate, obtains the view model whose class TypeArgumentResolver gives for type argument 0,
 * scoped to this activity through ViewModelProviders, and registers it as an observer of the
 * activity lifecycle.
 */
package com.syvilor.common.pattern.mvvm.impl;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.syvilor.common.pattern.mvvm.ViewModelOwner;

public abstract class MVVMActivity<VM extends BaseViewModel> extends AppCompatActivity implements ViewModelOwner<VM> {
    private VM viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
    }

    protected void initViewModel() {
        try {
            // Any exception here leaves viewModel null, so getViewModel can return null and
            // callers must check for it.
            Class modelClass = TypeArgumentResolver.resolve(this, 0);
            if (modelClass != null) {
                viewModel = (VM) ViewModelProviders.of(this).get(modelClass);
                getLifecycle().addObserver(viewModel);
            }
        } catch (Exception e) {
            // Without a usable view model class the screen runs without a view model
        }
    }

    @Override
    public VM getViewModel() {
        return viewModel;
    }
}
