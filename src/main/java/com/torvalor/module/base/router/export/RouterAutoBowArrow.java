/*
 * Registers the RouterIndex class with Router when the addRouterIndex auto-inject target fires.
 */
package com.torvalor.module.base.router.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.base.router.index.RouterIndex;

@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        Router.addRouterIndex(RouterIndex.class);
    }
}
