/*
 * Configures the router once at start-up, then adds one WebSchemeHandler for both http and https
 * URLs.
 */
package com.torvalor.module.base.initial;

import com.renvonia.common.router.IExceptionHandler;
import com.renvonia.common.router.IRouterUrlFilter;
import com.renvonia.common.router.Router;
import com.syvilor.common.util.Logger;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.app.BuildFlags;
import com.torvalor.module.base.router.handler.WebSchemeHandler;

public class RouterInitial {

    public void init() {

        Router.Builder builder = new Router.Builder()
                .application(AppHolder.application)
                .application(AppHolder.application)
                .routerUrlFilter(new IRouterUrlFilter() {
                    @Override
                    public String filter(String url) {
                        // Strips every space from non-empty URLs, so "a b/c" becomes "ab/c"; null
                        // and empty values are returned unchanged.
                        return StringUtils.isNotEmpty(url) ? url.replace(" ", "") : url;
                    }
                })
                .exceptionHandler(new IExceptionHandler() {
                    @Override
                    public void handler(String url, Exception e) {
                        // Route failures are logged, with the URL and the exception message, only
                        // in debug builds.
                        if (BuildFlags.IS_DEBUG) {
                            Logger.error("router error - %s,exception message :%s", url, e.getMessage());
                        }
                    }
                });


        // The router is initialised before any scheme handler is added to it.
        Router.init(builder);

        WebSchemeHandler webSchemeHandler = new WebSchemeHandler();

        // One handler instance serves both schemes.
        Router.addSchemeHandler("http", webSchemeHandler);
        Router.addSchemeHandler("https", webSchemeHandler);
    }

}
