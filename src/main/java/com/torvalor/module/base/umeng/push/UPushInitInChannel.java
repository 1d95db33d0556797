/*
 * Runs in the channel process: sets up logging under the channel-log tag using AppHolder's debug
 * flag, reports the current channel, then initializes push through a new PushInitializer.
 */
package com.torvalor.module.base.umeng.push;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.syvilor.common.util.Logger;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.channel.ChannelReporter;

@AutoBowArrow(target = "on_channel_process")
public class UPushInitInChannel implements IAutoBowArrow {

    @Override
    public void shoot() {
        Logger.init(AppHolder.isDebug(), "channel-log");
        ChannelReporter.report(RebateUtils.getChannel());
        PushInitializer pushInitializer = new PushInitializer();
        pushInitializer.init();
    }
}
