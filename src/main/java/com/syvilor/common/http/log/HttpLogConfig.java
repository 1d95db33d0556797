package com.syvilor.common.http.log;

/**
 * The http library's log switch and the {@link HttpLogger} its log lines go to.
 */
public class HttpLogConfig {

    private static boolean enabled;
    private static HttpLogger logger;

    public static void init(boolean enable, HttpLogger httpLogger) {
        enabled = enable;
        logger = httpLogger;
    }

    public static void debug(String tag, String template, Object... args) {
        if (enabled && logger != null) {
            logger.debug(tag, template, args);
        }
    }

    public static void error(String tag, String template, Object... args) {
        if (enabled && logger != null) {
            logger.error(tag, template, args);
        }
    }
}
