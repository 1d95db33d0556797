/*
 * Declares one route: the scheme, host and "coupon/receive" path map openCouponReceive() to
 * LeadRebateActivity, the saved-coupon list screen.
 */
package com.torvalor.module.receive;

import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;

@RouterScheme("yyyq")
@RouterHost("app.example")
public interface CouponReceiveRouter {

    @Path("coupon/receive")
    @Activity(LeadRebateActivity.class)
    void openCouponReceive();
}
