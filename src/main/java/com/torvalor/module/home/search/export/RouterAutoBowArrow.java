/*
 * Registers the SearchRouter class with the Router index when shoot runs; the AutoBowArrow
 * annotation ties this class to the addRouterIndex target.
 */
package com.torvalor.module.home.search.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.home.search.SearchRouter;

@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        Router.addRouterIndex(SearchRouter.class);
    }
}
