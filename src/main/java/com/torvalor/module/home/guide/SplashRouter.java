/*
 * Declares the splashevents route under scheme yyyq and host app.example, handled by
 * SplashRouterHandler instead of opening a page directly.
 */
package com.torvalor.module.home.guide;

import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;

@RouterHost("app.example")
@RouterScheme("yyyq")
public interface SplashRouter {

    @Path("splashevents")
    @RouterHandler(SplashRouterHandler.class)
    void open();
}
