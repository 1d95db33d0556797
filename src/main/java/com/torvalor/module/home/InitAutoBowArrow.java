/*
 * Hooked to the on_biz_component_initial target: shoot stores IndexTabActivity in
 * AppConfig.mainActivityClass and registers HomeTabComponent with AppConfig.
 */
package com.torvalor.module.home;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.torvalor.module.base.app.AppConfig;
import com.torvalor.module.home.tab.HomeTabComponent;
import com.torvalor.module.home.tab.IndexTabActivity;

@AutoBowArrow(target = "on_biz_component_initial")
public class InitAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        AppConfig.mainActivityClass = IndexTabActivity.class;
        AppConfig.registerComponent(HomeTabComponent.class);
    }
}
