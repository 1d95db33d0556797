/*
 * Adds WebRouter's route declarations to the router index; AppComponentInitial.addRouterIndex
 * calls it after RouterInitial has set the router up.
 */
package com.torvalor.module.base.init.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.base.init.WebRouter;

@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        Router.addRouterIndex(WebRouter.class);
    }
}
