package com.syvilor.common.http.log;

/**
 * Where the http library's own log lines go; tag names the part of the library that logs.
 */
public interface HttpLogger {

    void debug(String tag, String template, Object... args);

    void error(String tag, String template, Object... args);
}
