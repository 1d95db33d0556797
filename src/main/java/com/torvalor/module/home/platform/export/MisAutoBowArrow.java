/*
 * Registers DefaultPlatformLauncher as the implementation of PlatformLauncher with ServiceLocator
 * when the AutoBowArrow injection target "registerMis" runs shoot().
 */
package com.torvalor.module.home.platform.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.home.platform.DefaultPlatformLauncher;
import com.torvalor.module.home.platform.PlatformLauncher;

/**
 * 服务定位框架注册。
 */
@AutoBowArrow(target = "registerMis")
public class MisAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        ServiceLocator.register(PlatformLauncher.class, DefaultPlatformLauncher.class);
    }

}
