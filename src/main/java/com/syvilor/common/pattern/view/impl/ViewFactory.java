package com.syvilor.common.pattern.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.syvilor.common.pattern.view.ViewBinder;

/**
 * Inflates a binder's layout. Without a container the inflated view is the page view; with one,
 * the layout goes into the container and the page view is the topmost view holding it.
 */
public class ViewFactory {

    public static View create(Context context, ViewGroup container, ViewBinder binder) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (container == null) {
            return inflater.inflate(binder.getLayoutId(), null, false);
        }
        if (binder.getLayoutId() != 0) {
            inflater.inflate(binder.getLayoutId(), container, true);
        }
        View root = container;
        ViewParent parent = container.getParent();
        while (parent instanceof View && ((View) parent).getId() != android.R.id.content) {
            root = (View) parent;
            parent = parent.getParent();
        }
        return root;
    }
}
