package com.torvalor.module.base.scan.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.base.scan.ScanRouter;

@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {

    /**
     * Registers the scan route with Router.
     */
    @Override
    public void shoot() {
        Router.addRouterIndex(ScanRouter.class);
    }
}
