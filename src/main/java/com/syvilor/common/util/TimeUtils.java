package com.syvilor.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates to and from text in the app's formats.
 */
public class TimeUtils {

    public static class Formats {
        /** 2020-01-31 23:59:59 */
        public static final DateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        /** 2020-01-31 */
        public static final DateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        /** 2020.01.31, as dates are shown */
        public static final DateFormat displayDate = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    }

    /**
     * text read with format, or null when it does not match.
     */
    public static Date parseDate(String text, DateFormat format) {
        if (text == null) {
            return null;
        }
        synchronized (format) {
            try {
                return format.parse(text);
            } catch (ParseException e) {
                return null;
            }
        }
    }

    /**
     * date written with format; "" for null.
     */
    public static String formatDate(Date date, DateFormat format) {
        if (date == null) {
            return "";
        }
        synchronized (format) {
            return format.format(date);
        }
    }
}
