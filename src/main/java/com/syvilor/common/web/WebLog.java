package com.syvilor.common.web;

import com.syvilor.common.util.Logger;

/**
 * The web container's log: {@link Logger}, with its own switch that the X5 loader sets.
 */
public class WebLog {

    private static final WebLog INSTANCE = new WebLog();

    private boolean enabled = true;

    public static WebLog getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void debug(String msg, Object... args) {
        if (enabled) {
            Logger.debug(msg, args);
        }
    }

    public void debug(String msg, Throwable e) {
        if (enabled) {
            Logger.logError(msg, e);
        }
    }

    public void info(String msg) {
        if (enabled) {
            Logger.info(msg);
        }
    }

    public void error(Throwable e) {
        if (enabled) {
            Logger.logException(e);
        }
    }

    public void error(Throwable e, String msg) {
        if (enabled) {
            Logger.logError(msg, e);
        }
    }
}
