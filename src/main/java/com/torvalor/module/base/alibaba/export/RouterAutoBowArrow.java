/*
 * Registers OpenUrlRouter's route index with Router when shoot runs; the @AutoBowArrow annotation
 * names addRouterIndex as its target.
 */
package com.torvalor.module.base.alibaba.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.base.alibaba.router.OpenUrlRouter;

@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        Router.addRouterIndex(OpenUrlRouter.class);
    }
}
