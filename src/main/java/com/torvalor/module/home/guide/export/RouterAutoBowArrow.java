package com.torvalor.module.home.guide.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.home.guide.SplashRouter;

@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {

    /**
     * Registers the splashevents route, which HomeInitializer opens after the tabs.
     */
    @Override
    public void shoot() {
        Router.addRouterIndex(SplashRouter.class);
    }
}
