/*
 * Registers OrderRouter with the router index when the auto-inject step targeted at
 * "addRouterIndex" runs shoot().
 */
package com.torvalor.module.mine.order.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.mine.order.OrderRouter;

@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        Router.addRouterIndex(OrderRouter.class);
    }
}
