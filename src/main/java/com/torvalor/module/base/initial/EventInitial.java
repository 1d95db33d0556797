/*
 * Listens on the event bus from start-up and reacts to login and logout by event name. Null events
 * are ignored, and events with any other name are only logged.
 */
package com.torvalor.module.base.initial;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.AutoTarget;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.util.Logger;
import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.http.WebCookieJar;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.umeng.buried.BuriedTracker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AutoBowArrow(target = "on_main_thread", priority = -2)
public class EventInitial implements IAutoBowArrow {
    @Override
    public void shoot() {
        // Registers this instance, so onEventMainThread receives MessageEvent posts on the main thread.
        EventBusHelper.register(this);
        // The biz event hook runs after registration, and its body is empty.
        onBizEventInitial();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event == null) {
            return;
        }

        Logger.debug("BaseApplication onEvent - " + event.name);

        // On login, the only work is syncing the cookie jar to the WebView.
        if (StringUtils.isEqual(event.name, "event_login")) {
            WebCookieJar.getInstance().syncToWebView(AppHolder.application);
        } else if (StringUtils.isEqual(event.name, "event_logout")) {
            // Logout clears the generic cache first, then syncs the cookie jar to the WebView and
            // flushes BuriedTracker.
            CacheManager.genericCache.clear();

            WebCookieJar.getInstance().syncToWebView(AppHolder.application);
            BuriedTracker.getInstance().flush();
        }
    }

    @AutoTarget(name = BizInitKeys.EVENT_INITIAL)
    private void onBizEventInitial() {

    }
}
