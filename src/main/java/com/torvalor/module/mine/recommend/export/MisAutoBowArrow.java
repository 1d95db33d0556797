/*
 * Publishes the RecommendManager singleton as the RecommendService implementation in
 * ServiceLocator when the "registerMis" auto-inject step runs. Lookups such as the one in
 * SettingActivity then receive this instance.
 */
package com.torvalor.module.mine.recommend.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.mine.recommend.RecommendManager;
import com.torvalor.module.mine.recommend.RecommendService;

@AutoBowArrow(target = "registerMis")
public class MisAutoBowArrow implements IAutoBowArrow {

    @Override
    public void shoot() {
        ServiceLocator.register(RecommendService.class, RecommendManager.getInstance());
    }
}
