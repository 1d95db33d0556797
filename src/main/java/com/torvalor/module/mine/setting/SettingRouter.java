/*
 * Declares the router route that opens SettingActivity for path "setup/show" under the annotated
 * scheme and host.
 */
package com.torvalor.module.mine.setting;

import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;

@RouterHost("app.yingyinglicai.com")
@RouterScheme("yyyq")
public interface SettingRouter {

    /**
     * 设置页面
     */
    @Activity(SettingActivity.class)
    @Path("setup/show")
    void openSetting();
}
