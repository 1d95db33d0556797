/*
 * Defines durations in milliseconds, each built from the one before it, so minuteMillis is 60 000
 * and dayMillis is 86 400 000.
 */
package com.torvalor.module.base.constant;

public interface TimeUnits {

    long secondMillis = 1000L;

    long minuteMillis = 60 * secondMillis;

    long halfHourMillis = 30 * minuteMillis;

    long hourMillis = 60 * minuteMillis;

    long halfDayMillis = 12 * hourMillis;

    long dayMillis = 24 * hourMillis;

    long weekMillis = 7 * dayMillis;

    /**
     * A fixed 30-day month and 365-day year, not calendar lengths; every value is a long, so these
     * products do not overflow int.
     */
    long monthMillis = 30 * dayMillis;

    long yearMillis = 365 * dayMillis;
}
