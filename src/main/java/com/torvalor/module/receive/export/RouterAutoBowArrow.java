package com.torvalor.module.receive.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.receive.CouponReceiveRouter;

@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {

    /**
     * Registers the coupon/receive route of the receive screens.
     */
    @Override
    public void shoot() {
        Router.addRouterIndex(CouponReceiveRouter.class);
    }
}
