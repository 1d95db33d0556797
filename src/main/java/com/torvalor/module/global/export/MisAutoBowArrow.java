/*
 * Registers StartupManager as the StartupTask implementation with ServiceLocator when shoot runs;
 * the @AutoBowArrow annotation names "registerMis" as its target.
 */
package com.torvalor.module.global.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.global.StartupManager;
import com.torvalor.module.global.StartupTask;

@AutoBowArrow(target = "registerMis")
public class MisAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        ServiceLocator.register(StartupTask.class, StartupManager.class);
    }
}
