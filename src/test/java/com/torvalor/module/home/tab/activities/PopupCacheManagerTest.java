package com.torvalor.module.home.tab.activities;

import android.app.Application;

import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.home.tab.model.home.PopupInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupCacheManagerTest {

    private final PopupCacheManager manager = PopupCacheManager.getInstance();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.application = app;
        CacheManager.init(app);
    }

    @Test
    public void dailyPopupShowsOncePerDay() {
        PopupInfo daily = popup("p-day", "popupEverDay");
        assertTrue(manager.shouldShow(daily));
        manager.recordShowToday();
        assertFalse(manager.shouldShow(daily));
        // a day recorded before today lets it show again
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        CacheManager.defaultCache.put("cache_dialog_show_date", yesterday);
        assertTrue(manager.shouldShow(daily));
    }

    @Test
    public void oncePopupStopsAfterTheDialogRecordsItAndOtherRulesHold() {
        PopupInfo once = popup("p-once", "popupOnce");
        assertTrue(manager.shouldShow(once));
        // what HomeActivitiesDialog writes when the popup is clicked or closed
        CacheManager.defaultCache.put(once.popupId, once.popupRule);
        assertFalse(manager.shouldShow(once));

        assertTrue(manager.shouldShow(popup("p-always", "popupEverTime")));
        assertFalse(manager.shouldShow(popup("p-odd", "popupSometimes")));
        PopupInfo noImage = popup("p-none", "popupEverTime");
        noImage.popupImage = null;
        assertFalse(manager.shouldShow(noImage));
    }

    private static PopupInfo popup(String id, String rule) {
        PopupInfo info = new PopupInfo();
        info.popupId = id;
        info.popupRule = rule;
        info.popupImage = "http://127.0.0.1/popup.png";
        return info;
    }
}
