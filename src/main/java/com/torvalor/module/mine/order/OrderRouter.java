/*
 * Declares the route that opens OrderActivity at path order/show under the annotated scheme and
 * host. It passes the int "selected" parameter, which OrderActivity reads as its starting tab, and
 * attaches LoginTaskHandler as the route's task.
 */
package com.torvalor.module.mine.order;

import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;
import com.torvalor.module.base.router.handler.LoginTaskHandler;

@RouterHost("app.example")
@RouterScheme("yyyq")
public interface OrderRouter {

    @Activity(OrderActivity.class)
    @Path("order/show")
    @Task(LoginTaskHandler.class)
    void openOrderPage(@Param("selected") int selected);
}
