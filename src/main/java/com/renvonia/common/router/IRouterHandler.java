package com.renvonia.common.router;

import android.content.Context;

/**
 * Serves a route in code instead of an Activity (@RouterHandler).
 */
public interface IRouterHandler {

    void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult result);
}
