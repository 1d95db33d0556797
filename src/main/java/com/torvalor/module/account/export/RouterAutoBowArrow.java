/*
 * When the auto-inject target "addRouterIndex" calls shoot, AccountRouter is added to the Router
 * index so its annotated paths can be resolved.
 */
package com.torvalor.module.account.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.account.router.AccountRouter;

@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        Router.addRouterIndex(AccountRouter.class);
    }
}
