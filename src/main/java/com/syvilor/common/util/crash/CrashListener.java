package com.syvilor.common.util.crash;

/**
 * Told of an exception that no thread caught.
 */
public interface CrashListener {

    void uncaughtException(Thread thread, Throwable e);
}
