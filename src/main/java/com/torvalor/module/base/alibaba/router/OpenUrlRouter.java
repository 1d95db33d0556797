/*
 * Declares the route that OpenUrlRouteHandler serves: scheme yyyq, host app.example, path
 * alibcsdk/openurl. The target page address travels in the url parameter, and RouterAutoBowArrow
 * registers this interface with Router.
 */
package com.torvalor.module.base.alibaba.router;

import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;

@RouterHost("app.example")
@RouterScheme("yyyq")
public interface OpenUrlRouter {

    @Path("alibcsdk/openurl")
    @RouterHandler(OpenUrlRouteHandler.class)
    void openUrl(@Param("url") String url);
}
