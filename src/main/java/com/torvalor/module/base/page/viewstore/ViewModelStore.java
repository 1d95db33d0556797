/*
 * Base view model that creates the view-state holder named by its first type argument through its
 * no-argument constructor, keeps it in viewState and also assigns it to the inherited
 * baseViewState field.
 */
package com.torvalor.module.base.page.viewstore;

import com.torvalor.module.base.page.BizViewModel;
import com.syvilor.common.pattern.mvvm.impl.TypeArgumentResolver;

/**
 * 业务的ViewModel，保存view的数据
 */

public abstract class ViewModelStore<VS extends ViewStateHolder> extends BizViewModel {

    protected VS viewState;

    public ViewModelStore() {
        try {
            viewState = (VS) TypeArgumentResolver.resolve(this, 0).newInstance();
            baseViewState = viewState;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VS getViewState() {
        return viewState;
    }

}
