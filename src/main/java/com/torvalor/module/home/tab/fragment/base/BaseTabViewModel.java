package com.torvalor.module.home.tab.fragment.base;

import android.arch.lifecycle.l;

import com.torvalor.module.base.page.BizViewModel;

public abstract class BaseTabViewModel extends BizViewModel {

    /**
     * Holds true after notifyShown and false after notifyHidden.
     */
    public l<Boolean> visibility = new l<>();

    public void notifyShown() {
        visibility.b(true);
    }

    public void notifyHidden() {
        visibility.b(false);
    }

}
