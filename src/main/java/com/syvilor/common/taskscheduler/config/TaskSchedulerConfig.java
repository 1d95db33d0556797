package com.syvilor.common.taskscheduler.config;

/**
 * Task scheduler settings: in debug, the executor logs each task's name and time.
 */
public class TaskSchedulerConfig {

    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
