package com.syvilor.common.util;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StringUtilsTest {

    @Test
    public void emptyAndBlank() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isNotBlank(null));
        assertTrue(StringUtils.isTrimEmpty("  "));
        assertTrue(StringUtils.isAnyEmpty("a", ""));
        assertFalse(StringUtils.isAnyEmpty("a", "b"));
    }

    @Test
    public void equalsForms() {
        assertTrue(StringUtils.equals(null, null));
        assertFalse(StringUtils.equals("a", null));
        assertTrue(StringUtils.isEqual(new StringBuilder("ab"), "ab"));
        assertTrue(StringUtils.notEquals("a", "b"));
        assertTrue(StringUtils.equalsAny("event_logout", new String[]{"event_login", "event_logout"}));
        assertFalse(StringUtils.equalsAny(null, new String[]{"event_login"}));
    }

    @Test
    public void substringFallsBackToDefault() {
        assertEquals("/x", StringUtils.substring("/x/y", 0, 2, ""));
        assertEquals("", StringUtils.substring("/x/y", 0, -1, ""));
        assertEquals("d", StringUtils.substring(null, 0, 1, "d"));
        assertEquals("a/b", StringUtils.removeEnd(StringUtils.removeStart("./a/b/", "./"), "/"));
        assertEquals(-1, StringUtils.lastIndexOf(null, "/"));
    }

    @Test
    public void splitAndToInt() {
        assertArrayEquals(new String[]{"1", "10", "2"}, StringUtils.split("1.10..2", "."));
        assertNull(StringUtils.split(null, "."));
        assertEquals(10, StringUtils.toInt(" 10"));
        assertEquals(0, StringUtils.toInt("1a"));
        assertEquals(-1, StringUtils.toInt(null, -1));
    }
}
