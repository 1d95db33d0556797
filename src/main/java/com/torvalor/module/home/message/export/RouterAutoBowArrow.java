/*
 * When shoot runs, this adds MessageCenterRouter to the Router's route index. The annotation binds
 * it to the "addRouterIndex" target.
 */
package com.torvalor.module.home.message.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.home.message.MessageCenterRouter;

/**
 * router提供
 */
@AutoBowArrow(target="addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {
  @Override
  public void shoot() {
    Router.addRouterIndex(MessageCenterRouter.class);
  }
}
