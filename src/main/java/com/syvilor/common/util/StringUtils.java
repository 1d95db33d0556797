package com.syvilor.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe string helpers.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isTextEmpty(CharSequence s) {
        return isEmpty(s);
    }

    /**
     * True when any of the values is null or empty (and when none is given).
     */
    public static boolean isAnyEmpty(CharSequence... values) {
        if (values == null || values.length == 0) {
            return true;
        }
        for (CharSequence value : values) {
            if (isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when s is null, empty or only whitespace.
     */
    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Content equality; two nulls are equal.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return a.toString().equals(b.toString());
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean isEquals(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean notEquals(CharSequence a, CharSequence b) {
        return !equals(a, b);
    }

    public static boolean equalsAny(CharSequence s, CharSequence... candidates) {
        if (candidates != null) {
            for (CharSequence candidate : candidates) {
                if (equals(s, candidate)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    public static boolean startsWithAny(String s, String... prefixes) {
        if (prefixes != null) {
            for (String prefix : prefixes) {
                if (startsWith(s, prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean endsWith(String s, String suffix) {
        return s != null && suffix != null && s.endsWith(suffix);
    }

    public static boolean contains(String s, String search) {
        return s != null && search != null && s.contains(search);
    }

    public static String removeStart(String s, String prefix) {
        return startsWith(s, prefix) ? s.substring(prefix.length()) : s;
    }

    public static String removeEnd(String s, String suffix) {
        return endsWith(s, suffix) ? s.substring(0, s.length() - suffix.length()) : s;
    }

    /**
     * Replaces every occurrence of search; null or empty arguments leave s as it is.
     */
    public static String replace(String s, String search, String replacement) {
        if (isEmpty(s) || isEmpty(search) || replacement == null) {
            return s;
        }
        return s.replace(search, replacement);
    }

    /**
     * -1 when s or search is null or search does not occur.
     */
    public static int lastIndexOf(String s, String search) {
        if (s == null || search == null) {
            return -1;
        }
        return s.lastIndexOf(search);
    }

    /**
     * s from start (inclusive) to end (exclusive), or defaultValue when s is null or the range
     * does not lie within it.
     */
    public static String substring(String s, int start, int end, String defaultValue) {
        if (s == null || start < 0 || end > s.length() || start > end) {
            return defaultValue;
        }
        return s.substring(start, end);
    }

    /**
     * Splits at any of separatorChars; empty tokens are dropped. Null for null s.
     */
    public static String[] split(String s, String separatorChars) {
        if (s == null) {
            return null;
        }
        List<String> tokens = new ArrayList<>();
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || isSeparator(s.charAt(i), separatorChars)) {
                if (i > start) {
                    tokens.add(s.substring(start, i));
                }
                start = i + 1;
            }
        }
        return tokens.toArray(new String[0]);
    }

    private static boolean isSeparator(char c, String separatorChars) {
        return separatorChars == null ? Character.isWhitespace(c) : separatorChars.indexOf(c) >= 0;
    }

    public static int toInt(String s) {
        return toInt(s, 0);
    }

    /**
     * The decimal value of s (surrounding whitespace ignored), or defaultValue when it is none.
     */
    public static int toInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
