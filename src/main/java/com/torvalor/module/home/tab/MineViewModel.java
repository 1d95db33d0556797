/*
 * Loads the account tab's data each time the tab becomes visible and publishes it through
 * pageData, which the fragment observes.
 */
package com.torvalor.module.home.tab;

import android.arch.lifecycle.MutableLiveData;

import com.renvonia.common.base.viewstate.ViewState;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.home.tab.base.BaseHomeTabViewModel;
import com.torvalor.module.home.tab.data.model.MineAccountData;

public class MineViewModel extends BaseHomeTabViewModel {

    public MutableLiveData<MineAccountData> pageData = new MutableLiveData<>();

    @Override
    protected void onClear() {

    }

    @Override
    public void onCreate() {
    }

    @Override
    public void postVisible() {
        super.postVisible();
        loadMineData();
    }

    /**
     * Delivers the fetched data with postValue, so the fragment's observer runs on the main
     * thread, and if several results arrive before it runs, only the latest is delivered. The
     * callback asks for a loading indicator, returns no view state, turns caching off, and returns
     * false from shouldHandleError for every status code.
     */
    public void loadMineData() {
        repository.fetchMineData(new BizCallback(owner) {
            @Override
            protected boolean shouldShowLoading() {
                return true;
            }

            @Override
            public void onBizData(Object response) {
                setData((MineAccountData) response);
            }

            public void setData(MineAccountData data) {
                pageData.postValue(data);
            }

            @Override
            protected ViewState getViewState() {
                return null;
            }

            @Override
            protected boolean isCacheable() {
                return false;
            }

            @Override
            protected boolean shouldHandleError(int internalStatusCode, BizResponse bizResponse) {
                return false;
            }
        });
    }
}
