/*
 * Registers LoginRouteIndex with Router when shoot is called, and the AutoBowArrow annotation ties
 * this class to the target "addRouterIndex".
 */
package com.torvalor.module.login.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.login.LoginRouteIndex;

@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        Router.addRouterIndex(LoginRouteIndex.class);
    }

}
