/*
 * First of the three steps InitTask runs on its background task; shoot only calls the hook named
 * by BizInitKeys.BACKGROUND_INITIAL, whose body is empty.
 */
package com.torvalor.module.base.initial;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.AutoTarget;
import com.eastwood.common.autoinject.IAutoBowArrow;

@AutoBowArrow(target = "on_background_thread", priority = -1)
public class BackgroundInitialize implements IAutoBowArrow {
    @Override
    public void shoot() {
        onBizBackgroundInitial();
    }

    @AutoTarget(name = BizInitKeys.BACKGROUND_INITIAL)
    private void onBizBackgroundInitial() {

    }
}
