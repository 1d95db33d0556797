/*
 * Declares one route for the router library: openCollection opens CollectionRebateActivity at path
 * coupon/collection under the host and scheme above, with LoginTaskHandler attached as its task.
 */
package com.torvalor.module.collection;

import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;
import com.torvalor.module.base.router.handler.LoginTaskHandler;

@RouterHost("app.shop.example")
@RouterScheme("yyyq")
public interface CollectionRouter {
    @Activity(CollectionRebateActivity.class)
    @Path("coupon/collection")
    @Task(LoginTaskHandler.class)
    void openCollection();
}
