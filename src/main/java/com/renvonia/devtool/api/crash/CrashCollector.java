package com.renvonia.devtool.api.crash;

/**
 * Takes the crashes of a debug build.
 */
public interface CrashCollector {

    void collect(Throwable e);
}
