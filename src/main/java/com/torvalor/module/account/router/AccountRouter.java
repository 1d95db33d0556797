/*
 * Declares the "account/manage" route under this host and scheme. Calling openAccountManage, or
 * routing a matching link, opens AccountManageActivity.
 */
package com.torvalor.module.account.router;

import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.torvalor.module.account.manage.AccountManageActivity;

/**
 * 账号路由
 *
 */
@RouterHost("app.example")
@RouterScheme({"yyyq"})
public interface AccountRouter {

    @Activity(AccountManageActivity.class)
    @Path("account/manage")
    void openAccountManage();
}
