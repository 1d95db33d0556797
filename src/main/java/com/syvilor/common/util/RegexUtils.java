package com.syvilor.common.util;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * True when the whole input matches regex; false for null input.
     */
    public static boolean matches(String regex, CharSequence input) {
        return input != null && Pattern.matches(regex, input);
    }
}
