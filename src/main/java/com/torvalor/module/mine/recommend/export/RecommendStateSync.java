/*
 * Runs at the "after_agree_privacy" auto-inject step. It subscribes to the event bus and refreshes
 * the cached recommend state once, then refreshes again on each login event.
 */
package com.torvalor.module.mine.recommend.export;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.mine.recommend.RecommendManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AutoBowArrow(target = "after_agree_privacy")
public class RecommendStateSync implements IAutoBowArrow {

    @Override
    public void shoot() {
        // Registration must come first so that login events posted after this step reach
        // onLoginEvent.
        EventBusHelper.register(this);
        RecommendManager.getInstance().refreshState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        // Only the "event_login" name triggers a refresh; all other events are ignored.
        if (!StringUtils.equals("event_login", event.name)) {
            return;
        }
        RecommendManager.getInstance().refreshState();
    }
}
