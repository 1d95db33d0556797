/*
 * Adds PlatformRoutes to Router's route index when the AutoBowArrow injection target
 * "addRouterIndex" runs shoot().
 */
package com.torvalor.module.home.platform.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.home.platform.router.PlatformRoutes;

/**
 * 路由注册。
 */
@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        Router.addRouterIndex(PlatformRoutes.class);
    }

}
