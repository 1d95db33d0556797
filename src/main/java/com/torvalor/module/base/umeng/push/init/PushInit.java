/*
 * Initializes push when the AFTER_UMENG_INIT injection target fires, by calling
 * PushManager.initPush with no other setup.
 */
package com.torvalor.module.base.umeng.push.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.torvalor.module.base.umeng.push.PushManager;

@AutoBowArrow(target = "AFTER_UMENG_INIT")
public class PushInit implements IAutoBowArrow {

    @Override
    public void shoot() {
        PushManager.getInstance().initPush();
    }
}
