/*
 * Holds the tab data and a LiveData flag that the fragment sets to true or false as the tab is
 * shown or hidden.
 */
package com.torvalor.module.home.tab.base;

import android.arch.lifecycle.MutableLiveData;

import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.home.tab.data.TabData;

public abstract class BaseHomeTabViewModel extends BizViewModel {
    protected TabData data = new TabData();
    public MutableLiveData<Boolean> userVisible = new MutableLiveData<>();

    public void postVisible() {
        userVisible.postValue(true);
    }

    public void postInvisible() {
        userVisible.postValue(false);
    }
}
