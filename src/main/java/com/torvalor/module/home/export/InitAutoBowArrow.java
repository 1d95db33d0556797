/*
 * shoot() registers HomeInitializer with AppHolder as the activity class, and the annotation ties
 * this class to the "on_biz_component_initial" target.
 */
package com.torvalor.module.home.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.home.HomeInitializer;

/**
 * 业务模块组件初始化
 */
@AutoBowArrow(target = "on_biz_component_initial")
public class InitAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
        // 应用初始化
        AppHolder.setActivityClass(HomeInitializer.class);
    }
}
