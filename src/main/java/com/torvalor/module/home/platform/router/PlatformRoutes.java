/*
 * Declares the two platform routes under the annotated scheme and host. platform/open takes a
 * resource code, a resource number and an openConfirm flag and goes to ResourceRouteHandler.
 * platform/openWithActNo takes an activity config number and goes to ActivityRouteHandler. The
 * @Param names are the bundle keys the handlers read.
 */
package com.torvalor.module.home.platform.router;

import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;

@RouterHost("app.example")
@RouterScheme("yyyq")
public interface PlatformRoutes {
    @Path("platform/open")
    @RouterHandler(ResourceRouteHandler.class)
    void open(@Param("resourceCode") String code, @Param("resourceNo") String resourceNo, @Param("openConfirm") boolean openConfirm);

    @Path("platform/openWithActNo")
    @RouterHandler(ActivityRouteHandler.class)
    void openWithActivityNo(@Param("activityConfigNo") String activityConfigNo);
}
