package com.renvonia.common.router;

import android.content.Context;

/**
 * Serves every URL of one scheme (e.g. http), given the whole URL.
 */
public interface ISchemeHandler {

    void applyRouter(Context context, String path, OnRouterResult callback);
}
