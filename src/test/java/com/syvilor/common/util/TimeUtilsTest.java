package com.syvilor.common.util;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class TimeUtilsTest {

    @Test
    public void parseAndFormat() {
        Date date = TimeUtils.parseDate("2020-01-31 23:59:59", TimeUtils.Formats.dateTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        assertEquals(31, calendar.get(Calendar.DAY_OF_MONTH));
        assertEquals(59, calendar.get(Calendar.SECOND));
        assertEquals("2020.01.31", TimeUtils.formatDate(
                TimeUtils.parseDate("2020-01-31", TimeUtils.Formats.date), TimeUtils.Formats.displayDate));
    }

    @Test
    public void unparseableGivesNullAndEmpty() {
        assertNull(TimeUtils.parseDate("31/01/2020", TimeUtils.Formats.date));
        assertNull(TimeUtils.parseDate(null, TimeUtils.Formats.date));
        assertEquals("", TimeUtils.formatDate(null, TimeUtils.Formats.displayDate));
    }
}
