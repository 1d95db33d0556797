/*
 * On a background thread, checks whether a local cart package with id 10003 exists and finds its
 * latest directory. If that directory passes RebateUtils.isValid, it unzips rebateCarts.zip from
 * it into that cart's extract directory and then saves a CartConfig for the cart. The config is
 * written only when the unzip finishes without an IOException; a failed unzip is printed and
 * leaves the saved config untouched.
 */
package com.torvalor.module.base.pack.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.syvilor.common.util.ZipUtils;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.constant.BaseConstants;
import com.torvalor.module.base.pack.CartConfigLoader;
import com.torvalor.module.base.pack.model.CartConfig;

import java.io.File;
import java.io.IOException;

/**
 * 本地动态化包初始化
 */
@AutoBowArrow(target = "on_background_thread")
public class PackageInit implements IAutoBowArrow {
    @Override
    public void shoot() {
        // 本地CART有效性校验
        CartConfigLoader cartConfigLoader = new CartConfigLoader();
        if (cartConfigLoader.exists(10003L)) {
            File cartRoot = cartConfigLoader.getLatestDir(cartConfigLoader.getCartRoot(10003L));
            if (RebateUtils.isValid(cartRoot)) {
                {
                    boolean ok = false;
                    try {
                        ZipUtils.unzip(new File(cartRoot.getAbsolutePath() + BaseConstants.fileSeparator + "rebateCarts.zip"),
                                cartConfigLoader.getExtractDir(10003L).getAbsolutePath());
                        // ok is set only after unzip returns, so an exception skips the config
                        // save below.
                        ok = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (ok) {
                        cartConfigLoader.saveConfig(cartConfigLoader.getCartRoot(10003L),
                                new CartConfig(10003L, "1.0.0", "g.alicdn.com/dinamic", "main.js"));
                    }
                }
            }
        }
    }
}
