/*
 * Holds tab visibility as LiveData; postValue lets notifyShown and notifyHidden run on any thread,
 * and observers receive the value later on the main thread.
 */
package com.torvalor.module.home.tab.fragment.base;

import android.arch.lifecycle.MutableLiveData;

import com.torvalor.module.base.page.BizViewModel;

public abstract class BaseTabViewModel extends BizViewModel {

    public MutableLiveData<Boolean> visibility = new MutableLiveData<>();

    public void notifyShown() {
        visibility.postValue(true);
    }

    public void notifyHidden() {
        visibility.postValue(false);
    }

}
