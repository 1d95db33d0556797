/*
 * When shoot runs for the "addRouterIndex" target, this class adds CollectionRouter to Router's
 * index through Router.addRouterIndex.
 */
package com.torvalor.module.collection.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.collection.CollectionRouter;

@AutoBowArrow(
        target = "addRouterIndex"
)
public class RouterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        Router.addRouterIndex(CollectionRouter.class);
    }
}
