/*
 * Initializes push for the on_channel_process injection target. Logging (tagged channel-log) and
 * the cache are set up first, then PushManager.initPush runs.
 */
package com.torvalor.module.base.umeng.push.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.syvilor.common.util.Logger;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.umeng.push.PushManager;

@AutoBowArrow(target = "on_channel_process")
public class PushChannelInit implements IAutoBowArrow {

    @Override
    public void shoot() {
        Logger.init(AppHolder.isDebug(), "channel-log");
        CacheManager.init(AppHolder.getContext());
        PushManager.getInstance().initPush();
    }
}
