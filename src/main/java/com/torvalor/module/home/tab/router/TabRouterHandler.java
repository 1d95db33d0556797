/*
 * Handles the home/tab route by opening TabActivity at the requested tab, or by switching tabs
 * when a TabActivity is already on top.
 */
package com.torvalor.module.home.tab.router;

import android.content.Context;
import android.os.Bundle;

import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;
import com.syvilor.common.util.lifecycle.ActivityLifecycleManager;
import com.torvalor.module.home.tab.TabActivity;

public class TabRouterHandler implements IRouterHandler {

    @Override
    public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult result) {
        Bundle bundle = routerInfo.getBundle();

        if (bundle == null) {
            return;
        }
        // getInt returns 0 when index is absent, so a route without it selects the first tab;
        // negative values are ignored.
        int index = bundle.getInt("index");

        if (index >= 0) {
            boolean isHomePage = ActivityLifecycleManager.getInstance().getTopActivity() instanceof TabActivity;
            if (!isHomePage) {
                TabActivity.start(context, index);
            } else {
                TabActivity.setCurrentTab(index);
            }
        }
    }
}
