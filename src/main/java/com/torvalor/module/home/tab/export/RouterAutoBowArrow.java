/*
 * When shoot is called, it registers HomeRouter with Router through addRouterIndex, so the routes
 * declared on that interface can be matched.
 */
package com.torvalor.module.home.tab.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.home.tab.router.HomeRouter;

@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        // Home
        Router.addRouterIndex(HomeRouter.class);
    }
}
