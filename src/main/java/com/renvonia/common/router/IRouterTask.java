package com.renvonia.common.router;

import android.content.Context;

/**
 * Runs before a route (@Task) and tells through OnTaskResult whether the route goes on.
 */
public interface IRouterTask {

    void execute(Context from, RouterInfo info, OnTaskResult taskResult);
}
