package com.syvilor.common.pattern.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * What a page offers about where its view lives.
 */
public interface ViewContext {
    View getRootView();

    FragmentActivity getActivity();

    Context getContext();
}
