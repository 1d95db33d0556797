/*
 * Copies the build's debug flag into AppHolder and initialises the logger with it, then calls an
 * empty biz config hook. Its -2 priority matches its place as the first step InitTask.onMainThread
 * runs.
 */
package com.torvalor.module.base.initial;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.AutoTarget;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.syvilor.common.util.Logger;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.app.BuildFlags;

@AutoBowArrow(
        target = "on_main_thread",
        priority = -2
)
public class AppConfigInitial implements IAutoBowArrow {

    @Override
    public void shoot() {
        AppHolder.setDebug(BuildFlags.IS_DEBUG);
        // 初始化debug模式
        Logger.init(BuildFlags.IS_DEBUG, "qtt-logger");

        onBizConfigInitial();

    }

    @AutoTarget(name = BizInitKeys.CONFIG_INITIAL)
    private void onBizConfigInitial() {

    }
}
