/*
 * Declares the route home/tab under this scheme and host; its index parameter is handed to
 * TabRouterHandler, which opens TabActivity or switches its tab.
 */
package com.torvalor.module.home.tab.router;

import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;

@RouterScheme("yyyq")
@RouterHost("app.example")
public interface HomeRouter {

    @Path("home/tab")
    @RouterHandler(TabRouterHandler.class)
    void openTab(@Param("index") int index);
}
