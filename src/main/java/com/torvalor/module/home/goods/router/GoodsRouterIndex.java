/*
 * Declares the goods route for the router. The scheme and host annotations together with the
 * goods/detail path map to GoodsRouteHandler, with LoginTaskHandler attached as a task.
 */
package com.torvalor.module.home.goods.router;

import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;
import com.torvalor.module.base.router.handler.LoginTaskHandler;

@RouterHost("app.example")
@RouterScheme("yyyq")
public interface GoodsRouterIndex {

    /**
     * The two parameters go into the route bundle under source and goodsId, the keys that
     * GoodsRouteHandler reads.
     */
    @Path("goods/detail")
    @RouterHandler(GoodsRouteHandler.class)
    @Task(LoginTaskHandler.class)
    void openGoods(@Param("source") String source, @Param("goodsId") String goodsId);

}
