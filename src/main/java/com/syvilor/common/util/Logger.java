package com.syvilor.common.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's logger: writes to logcat under one tag, and only when {@link #init} turned it on.
 * Messages with arguments are String.format templates.
 */
public class Logger {

    private static boolean loggable;
    private static String tag = "Logger";

    public static void init(boolean debug, String logTag) {
        loggable = debug;
        if (logTag != null) {
            tag = logTag;
        }
    }

    public static boolean isLoggable() {
        return loggable;
    }

    public static void debug(String msg, Object... args) {
        if (loggable) {
            Log.d(tag, format(msg, args));
        }
    }

    public static void debugFormat(String template, Object... args) {
        debug(template, args);
    }

    public static void info(String msg) {
        if (loggable) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        if (loggable) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg, Object... args) {
        if (loggable) {
            Log.e(tag, format(msg, args));
        }
    }

    public static void errorFormat(String template, Object... args) {
        error(template, args);
    }

    public static void logError(String msg, Throwable e) {
        if (loggable) {
            Log.e(tag, String.valueOf(msg), e);
        }
    }

    public static void logException(Throwable e) {
        logError(String.valueOf(e), e);
    }

    /** Logs a JSON object or array indented; other text as it is. */
    public static void json(String json) {
        if (!loggable) {
            return;
        }
        String text = json;
        try {
            String trimmed = json == null ? "" : json.trim();
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(2);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(2);
            }
        } catch (JSONException ignored) {
            // not JSON: logged as it is
        }
        Log.d(tag, String.valueOf(text));
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
