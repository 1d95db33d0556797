package com.torvalor.module.home.tab;

import android.arch.lifecycle.MutableLiveData;

import com.renvonia.common.base.viewstate.ViewState;
import com.torvalor.module.base.pack.CartConfigLoader;
import com.torvalor.module.base.pack.model.CartConfig;
import com.torvalor.module.home.tab.base.BaseHomeTabViewModel;

/**
 * ViewModel for {@link MiddleFragment}
 */

public class MiddleViewModel extends BaseHomeTabViewModel {

    private CartConfigLoader packManager = new CartConfigLoader();
    public MutableLiveData<CartConfig> packData = new MutableLiveData<>();

    @Override
    public void onCreate() {

    }

    @Override
    protected void loadData() {
        loadPack();
    }

    private void loadPack() {
        viewState.showLoading(ViewState.loading());
        packManager.load(10000L, new CartConfigLoader.Callback() {
            @Override
            public void onResult(boolean fromCache, CartConfig cartConfig) {
                // Only the cached config is published to packData. A network result only triggers
                // the error state when it is null. Loading is hidden in every case.
                if (fromCache) {
                    packData.postValue(cartConfig);
                } else {
                    if (cartConfig == null) {
                        viewState.showError();
                    }
                }
                viewState.hideLoading();
            }
        });
    }
}
