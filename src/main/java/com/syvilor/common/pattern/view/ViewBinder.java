package com.syvilor.common.pattern.view;

import android.os.Bundle;
import android.view.View;

/**
 * The steps in which a page builds and binds its view.
 */
public interface ViewBinder {
    int getLayoutId();

    void beforeViewBind();

    void bindView(View rootView);

    void afterViewBind(View rootView, Bundle savedInstanceState);

    void onViewModelObserver();

    View getRootView();

    <T extends View> T findViewById(int id);
}
