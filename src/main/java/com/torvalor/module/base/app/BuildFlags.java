/*
 * Fixed flags: IS_TEST and IS_DEBUG are false, and IS_PRODUCTION compares two equal literals, so
 * it is always true.
 */
package com.torvalor.module.base.app;

import com.syvilor.common.util.StringUtils;

/**
 * @Description BuildFlags
 */
public class BuildFlags {
    public static final boolean IS_TEST = false;

    public static final boolean IS_PRODUCTION = StringUtils.isEquals("production", "production");

    public static final boolean IS_DEBUG;

    static {
        // 调试标记固定关闭
        IS_DEBUG = false;
    }

}
