/*
 * Runs at the init-activity start hook named in the annotation. shoot starts loading the cart
 * configuration for id 10002.
 */
package com.torvalor.module.home.theme;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.torvalor.module.base.pack.CartConfigLoader;
import com.torvalor.module.base.pack.model.CartConfig;

// 启动时加载主题配置
@AutoBowArrow(target = "on_init_activity_start")
public class ThemeInit implements IAutoBowArrow {

    @Override
    public void shoot() {
        CartConfigLoader loader = new CartConfigLoader();
        // The callback body is empty, so success and failure are treated alike at this point.
        loader.load(10002L, new CartConfigLoader.Callback() {
            @Override
            public void onResult(boolean succ, CartConfig config) {

            }
        });
    }
}
