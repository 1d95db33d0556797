/*
 * Tracks, for each screen section, when its data was last refreshed and whether a refresh is due
 * again. Each constant owns the key "refresh_" plus its name in CacheManager.updateClearCache,
 * where the last refresh time is kept in epoch milliseconds; getLastDate reads it and maps a
 * missing entry to 0. needRefresh compares that time with the constant's interval, and
 * updateRefreshTime stores the current time and returns a display label for it. clearAll and
 * resetTime make later checks treat the section as never refreshed.
 */
package com.torvalor.module.base.constant;

import com.torvalor.module.base.cache.CacheManager;

import java.util.Calendar;
import java.util.Date;

public enum RefreshCache {

    /**
     * Intervals per section: home is due once more than 5 * 60 000 = 300 000 ms have passed since
     * its stored time.
     */
    home(5 * TimeUnits.minuteMillis),
    category(10 * TimeUnits.minuteMillis),
    coupon(5 * TimeUnits.minuteMillis),
    cart(10 * TimeUnits.minuteMillis),
    mine(2 * TimeUnits.minuteMillis),
    ;

    private static final String keyPrefix = "refresh_";
    /**
     * Minimum age in ms before needRefresh reports true; it stays 0 only if the no-arg constructor
     * alone runs.
     */
    private long intervalMillis = 0;
    /**
     * Answer needRefresh gives when no time is stored; every constant here gets true through the
     * one-argument constructor.
     */
    private Boolean refreshWhenEmpty = true;
    private String cacheKey;

    /**
     * Builds the cache key from the constant name, e.g. "refresh_home"; the other constructors
     * chain here, so every constant has a key.
     */
    RefreshCache() {
        this.cacheKey = keyPrefix + this.name();

    }

    RefreshCache(long intervalMillis) {
        this(intervalMillis, true);
    }

    /**
     * Calls this() first so cacheKey is set, then stores the flag and the interval.
     */
    RefreshCache(long intervalMillis, Boolean refreshWhenEmpty) {
        this();
        this.refreshWhenEmpty = refreshWhenEmpty;
        this.intervalMillis = intervalMillis;
    }

    /**
     * Returns refreshWhenEmpty when no time is stored, otherwise true only if strictly more than
     * intervalMillis has elapsed: for mine (120 000 ms), a time stored 119 000 ms ago gives false
     * and one stored 121 000 ms ago gives true.
     */
    public boolean needRefresh() {
        long now = System.currentTimeMillis();
        if (getLastDate() == 0) {
            return refreshWhenEmpty;
        }
        return now - this.getLastDate() > intervalMillis;
    }

    /**
     * Returns null when nothing is stored, otherwise the stored time in the same label format
     * updateRefreshTime returns.
     */
    public String getLastRefreshTime() {
        if (getLastDate() != 0) {
            return formatRefreshTime(new Date(getLastDate()));
        }
        return null;
    }

    public long getLastDate() {
        // A missing entry comes back as null and is mapped to 0, the value every caller treats as
        // never refreshed.
        Long date = CacheManager.updateClearCache.get(cacheKey, Long.class);
        return date == null ? 0 : date;
    }

    /**
     * Stores the current time under this constant's key, so the next interval starts from now, and
     * returns its label, which falls in the under-one-minute case.
     */
    public String updateRefreshTime() {
        long now = System.currentTimeMillis();
        CacheManager.updateClearCache.put(cacheKey, now);
        return formatRefreshTime(new Date(now));
    }

    /**
     * Removes the entry of every constant, so each needRefresh afterwards returns that constant's
     * refreshWhenEmpty.
     */
    public static void clearAll() {
        for (RefreshCache item : RefreshCache.values()) {
            CacheManager.updateClearCache.remove(item.cacheKey);
        }
    }

    /**
     * Produces a relative label for times today, a yesterday label plus the clock for the day
     * before, and otherwise month and day, prefixed with the year when it is not the current one,
     * followed by the clock.
     */
    private static String formatRefreshTime(Date date) {
        if (date == null) {
            return null;
        }
        // Start of today and start of yesterday are the two boundaries used to pick the label.
        Calendar todayBegin = Calendar.getInstance();
        todayBegin.set(Calendar.HOUR_OF_DAY, 0);
        todayBegin.set(Calendar.MINUTE, 0);
        todayBegin.set(Calendar.SECOND, 0);
        Calendar yesterdayBegin = Calendar.getInstance();
        yesterdayBegin.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayBegin.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayBegin.set(Calendar.MINUTE, 0);
        yesterdayBegin.set(Calendar.SECOND, 0);
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        int m = time.get(Calendar.MONTH);
        int d = time.get(Calendar.DAY_OF_MONTH);
        int h = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
        int second = time.get(Calendar.SECOND);

        // Zero-pad prefixes, set for hour, minute and second values below 10.
        String hs = "", mis = "", ss = "";
        if (h < 10) {
            hs = "0";
        }
        if (minute < 10) {
            mis = "0";
        }
        if (second < 10) {
            ss = "0";
        }
        //今天的显示
        if (time.after(todayBegin)) {
            Date now = new Date();
            // Whole minutes elapsed, truncated: 59 s gives 0 and the just-now label, 150 s gives 2
            // and the minutes-ago label, and 60 or more falls through to the plain clock.
            long minuteDiff = (now.getTime() - time.getTime().getTime()) / 1000 / 60;
            if (minuteDiff < 1) {
                return "刚刚";
            } else if (minuteDiff < 60) {
                return "" + minuteDiff + "分钟前";
            } else {
                return formatClock(h, hs, mis, minute, second, ss);
            }
        }
        //昨天的显示
        else if (time.before(todayBegin) && time.after(yesterdayBegin)) {
            return "昨天 " + formatClock(h, hs, mis, minute, second, ss);
        } else {
            StringBuilder sb = new StringBuilder();
            // The year is added only when it differs from the current year.
            if (time.get(Calendar.YEAR) != todayBegin.get(Calendar.YEAR)) {
                sb.append(time.get(Calendar.YEAR)).append('年').append(' ');
            }
            // Calendar.MONTH counts from 0, so 1 is added: January is stored as 0 and shown as 1.
            sb.append(m + 1).append('月').append(d).append('日').append(' ');
            sb.append(formatClock(h, hs, mis, minute, second, ss));
            return sb.toString();
        }
    }

    /**
     * Builds H:MM:SS from the pad prefixes the caller computed, e.g. hour 9, minute 5, second 7
     * gives "09:05:07" and hour 14, minute 30, second 0 gives "14:30:00"; the seconds part is
     * appended for any second value of 0 or more.
     */
    private static String formatClock(int h, String hs, String mis, int minute, int second, String ss) {
        String clock;
        if (h < 6) {
            clock = hs + h + ":" + mis + minute;
        } else if (h < 12) {
            clock = hs + h + ":" + mis + minute;
        } else if (h < 13) {
            clock = h + ":" + mis + minute;
        } else if (h < 19) {
            clock = h + ":" + mis + minute;
        } else {
            clock = h + ":" + mis + minute;
        }

        if (second < 10 && second >= 0) {
            clock = clock + ":" + ss + second;
        } else if (second >= 10) {
            clock = clock + ":" + second;
        }
        return clock;
    }

    /**
     * Writes 0 under "refresh_" plus key, which getLastDate treats like a missing entry, so key
     * must be a constant name such as "home" to affect that constant.
     */
    public static void resetTime(String key) {
        CacheManager.updateClearCache.put(keyPrefix + key, 0L);
    }
}
