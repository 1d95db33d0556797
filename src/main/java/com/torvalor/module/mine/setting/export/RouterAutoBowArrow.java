/*
 * Registers SettingRouter in Router's index when shoot() runs; the @AutoBowArrow annotation ties
 * this class to the "addRouterIndex" target.
 */
package com.torvalor.module.mine.setting.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.router.Router;
import com.torvalor.module.mine.setting.SettingRouter;

@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        Router.addRouterIndex(SettingRouter.class);
    }
}
