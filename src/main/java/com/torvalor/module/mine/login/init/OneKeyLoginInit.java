/*
 * Starts one-key login preloading through the OneKeyLoginManager singleton when the auto-inject
 * target "after_agree_privacy" fires.
 */
package com.torvalor.module.mine.login.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.torvalor.module.mine.login.OneKeyLoginManager;

/**
 * 登录初始化
 */
@AutoBowArrow(target = "after_agree_privacy")
public class OneKeyLoginInit implements IAutoBowArrow {
    @Override
    public void shoot() {
        OneKeyLoginManager.getInstance().preloadOneKeyLogin();
    }

}
