/*
 * When the addRouterIndex hook fires, shoot adds AgreementRouter to the Router index, so the
 * agreement/list route declared there can be resolved from other modules.
 */
package com.torvalor.module.mine.agreement.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.mine.agreement.router.AgreementRouter;

@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        Router.addRouterIndex(AgreementRouter.class);
    }
}
