/*
 * Declares one router route: the web/show path, on the host and scheme given in the annotations,
 * opens BizWebViewActivity and passes it the url parameter.
 */
package com.torvalor.module.base.init;

import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.torvalor.common.base.web.biz.activity.BizWebViewActivity;

@RouterHost("app.demo.example")
@RouterScheme("yyyq")
public interface WebRouter {
    @Activity({BizWebViewActivity.class})
    @Path("web/show")
    void openWebPage(@Param("url") String url);
}
