/*
 * Decides whether a home popup may be shown and keeps the cache entries behind that choice.
 * shouldShow rejects data without an image or a rule, stores the latest popup under infoKey when
 * its id differs from the cached one, and then applies the rule: every time, once per popup id, or
 * once per day. The once and daily checks read what HomeActivitiesDialog writes when it dismisses:
 * the id-to-rule entry and the date set by recordShowToday.
 */
package com.torvalor.module.home.tab.activities;

import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.home.tab.model.home.PopupInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PopupCacheManager {
    public static final String EVER_TIME_KEY = "popupEverTime";
    public static final String EVER_DAY_KEY = "popupEverDay";
    public static final String ONCE_KEY = "popupOnce";
    /**
     * Created lazily on the first getInstance call and shared by all callers after that.
     */
    private static PopupCacheManager instance;

    private final String infoKey = "cache_dialog_info";
    private final String dateKey = "cache_dialog_show_date";


    public static PopupCacheManager getInstance() {
        if (instance == null) {
            instance = new PopupCacheManager();
        }
        return instance;
    }


    public boolean shouldShow(PopupInfo data) {
        if (data == null || StringUtils.isEmpty(data.popupImage) || StringUtils.isEmpty(data.popupRule)) {
            return false;
        }
        // Both branches end in the same rule check; only the else branch replaces the cached popup
        // info.
        PopupInfo popupInfo = CacheManager.defaultCache.get(infoKey, PopupInfo.class);
        //  与缓存的弹框id相同时直接按规则判断
        if (popupInfo != null && (StringUtils.equals(data.popupId, popupInfo.popupId))) {
            return checkRule(data.popupRule, data.popupId);
        } else {
            //  缓存最近的数据
            CacheManager.defaultCache.put(infoKey, data);
            return checkRule(data.popupRule, data.popupId);
        }
    }


    private String readCachedString(String key) {
        return CacheManager.defaultCache.get(key, String.class);
    }

    private boolean checkRule(String popupRule, String id) {
        // popupRule cannot be null here because shouldShow returns early on an empty rule; any
        // rule not listed yields false.
        switch (popupRule) {
            // 每次加载页面都弹
            case EVER_TIME_KEY:
                return true;
            case ONCE_KEY:
                String readData = readCachedString(id);
                // The popup keeps showing until HomeActivitiesDialog has stored ONCE_KEY under
                // this popup's id.
                return !StringUtils.equals(ONCE_KEY, readData);

            case EVER_DAY_KEY:
                String showDayData = readCachedString(dateKey);
                return isBeforeToday(showDayData);
            default:
                return false;
        }
    }

    /**
     * 记录今天的日期
     */
    public void recordShowToday() {
        Date date = new Date(System.currentTimeMillis());
        CacheManager.defaultCache.put(dateKey, createDateFormat().format(date));
    }

    private SimpleDateFormat createDateFormat() {
        // A new formatter is built on every call, with day precision only, using the default
        // locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * 判断字符串表示日期 是否早于今天
     *
     * @param str yyyy-MM-dd
     * @return true 早于今天、为空或无法解析，否则false
     */
    public boolean isBeforeToday(String str) {
        if (StringUtils.isEmpty(str)) {
            return true;
        }
        SimpleDateFormat simpleDateFormat = createDateFormat();
        try {
            Date date = new Date(System.currentTimeMillis());
            Date lastDate = simpleDateFormat.parse(str);
            // Today is formatted and parsed back so that both dates sit at midnight of their day.
            // A date recorded earlier today then compares equal and the method returns false,
            // while any earlier day returns true.
            Date currentDate = simpleDateFormat.parse(createDateFormat().format(date));
            return lastDate.getTime() < currentDate.getTime();
        } catch (ParseException e) {
            return true;
        }

    }
}
