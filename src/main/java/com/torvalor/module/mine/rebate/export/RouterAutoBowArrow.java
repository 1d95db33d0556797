/*
 * Supplies a shoot callback, tagged with the addRouterIndex target, whose only work is one static
 * Router call.
 */
package com.torvalor.module.mine.rebate.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.mine.rebate.RebateRouterIndex;

/**
 * Registers this module's router index with the router.
 */
@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        // Passes the index class itself, not an instance, and keeps no state here.
        Router.addRouterIndex(RebateRouterIndex.class);
    }
}
