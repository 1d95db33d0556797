/*
 * Runs under the init_location auto-inject target and does nothing besides starting the shared
 * LocationManager instance.
 */
package com.torvalor.module.base.location.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.torvalor.module.base.location.LocationManager;

/**
 * 位置信息初始化
 */
@AutoBowArrow(target = "init_location")
public class LocationInit implements IAutoBowArrow {
    @Override
    public void shoot() {
        // 初始化时就去拉取一次位置信息
        LocationManager.getInstance().start();
    }
}
