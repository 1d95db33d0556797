/*
 * Declares the route that opens MessageCenterActivity at path message/center under the annotated
 * scheme and host, with LoginTaskHandler as its task.
 */
package com.torvalor.module.home.message;

import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;
import com.torvalor.module.base.router.handler.LoginTaskHandler;

@RouterHost("app.example")
@RouterScheme("yyyq")
public interface MessageCenterRouter {
    @Activity(MessageCenterActivity.class)
    @Path("message/center")
    @Task(LoginTaskHandler.class)
    void openMessageCenter();
}
