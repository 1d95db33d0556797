/*
 * Keeps a host's parameters and view state in two bundles across recreation. updateParams merges
 * incoming arguments, saveState writes both bundles into the host's outState, and restoreState
 * reads them back. Each step passes the relevant bundle to BundleInjector together with the
 * objects from getInjectTargets. The initialized flag lets hosts call onInitialize only once per
 * instance.
 */
package com.syvilor.common.pattern.mvvm.impl;

import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.syvilor.common.pattern.inject.BundleInjector;
import com.syvilor.common.pattern.mvvm.IViewModel;

public abstract class BaseViewModel extends ViewModel implements IViewModel {
    /**
     * Hosts check this through isInitialized, so a view model kept across activity recreation is
     * not initialized twice.
     */
    private boolean initialized = false;
    private Bundle params = new Bundle();
    private Bundle viewStates = new Bundle();

    @CallSuper
    public void onInitialize() {
        if (!initialized) {
            initialized = true;
        }
    }

    @Override
    public void updateParams(Bundle args) {
        // Null or empty arguments leave params and the injected fields unchanged.
        if (args != null && !args.isEmpty()) {
            params.putAll(args);
            BundleInjector.injectFromBundle(getInjectTargets(), args);
        }
    }

    @Override
    public void saveState(Bundle outState) {
        if (outState != null) {
            outState.putBundle("bundle_key_params", params);
            BundleInjector.saveToBundle(getInjectTargets(), viewStates);
            outState.putBundle("bundle_key_viewStates", viewStates);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            updateParams(savedInstanceState.getBundle("bundle_key_params"));
            viewStates = savedInstanceState.getBundle("bundle_key_viewStates");
            BundleInjector.injectFromBundle(getInjectTargets(), this.viewStates);
        }
    }

    public Bundle getParams() {
        return params;
    }

    public Bundle getViewStates() {
        return viewStates;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public Object[] getInjectTargets() {
        return new Object[]{this};
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
