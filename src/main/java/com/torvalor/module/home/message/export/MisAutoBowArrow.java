/*
 * When shoot runs, this registers DefaultUnreadCountProvider with ServiceLocator as the
 * implementation of UnreadCountProvider. The annotation binds it to the "registerMis" target, so
 * other code can get the provider by its interface.
 */
package com.torvalor.module.home.message.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.home.message.DefaultUnreadCountProvider;
import com.torvalor.module.home.message.UnreadCountProvider;

/**
 * mis服务提供
 */
@AutoBowArrow(target="registerMis")
public class MisAutoBowArrow implements IAutoBowArrow {
  @Override
  public void shoot() {
    ServiceLocator.register(UnreadCountProvider.class, DefaultUnreadCountProvider.class);
  }
}
