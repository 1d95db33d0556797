package com.torvalor.module.home.tab.base;

import android.arch.lifecycle.l;

import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.home.tab.data.TabData;

public abstract class BaseHomeTabViewModel extends BizViewModel {
    protected TabData data = new TabData();
    /**
     * Holds the latest visibility sent by the fragment: true from postVisible, false from
     * postInvisible.
     */
    public l<Boolean> userVisible = new l<>();

    public void postVisible() {
        userVisible.b(true);
    }

    public void postInvisible() {
        userVisible.b(false);
    }
}
