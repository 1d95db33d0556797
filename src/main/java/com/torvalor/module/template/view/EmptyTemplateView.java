/*
 * Placeholder template that renders nothing: it has no layout id and no views, and bindData
 * accepts any item and reports success. Its constructor logs a warning each time one is created.
 */
package com.torvalor.module.template.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvilor.common.util.Logger;
import com.torvalor.module.template.view.base.BaseTemplateView;

/**
 * 提示使用，不符合规范的 参数
 */
public class EmptyTemplateView extends BaseTemplateView {
    public EmptyTemplateView(Context context) {
        super(context);
        Logger.warn("create EmptyTemplateView!!! please check.");
    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public boolean bindData(@NonNull Object item) {
        return true;
    }
}
