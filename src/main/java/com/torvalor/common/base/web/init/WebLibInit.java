/*
 * Calls X5Loader init with the application and its debug flag when shoot runs; the annotation
 * binds it to the after_agree_privacy target.
 */
package com.torvalor.common.base.web.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.syvilor.common.web.x5.X5Loader;
import com.torvalor.module.base.app.AppHolder;

/**
 * 同意隐私协议后初始化Web组件
 */
@AutoBowArrow(target = "after_agree_privacy")
public class WebLibInit implements IAutoBowArrow {

    @Override
    public void shoot() {
        X5Loader.getInstance().init(AppHolder.getApplication(), AppHolder.isDebug());
    }
}
