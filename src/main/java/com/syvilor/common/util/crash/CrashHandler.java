package com.syvilor.common.util.crash;

/**
 * The process's handler of uncaught exceptions: once a listener is set, it gets them; without one
 * they go to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private CrashListener crashListener;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void setCrashListener(CrashListener listener) {
        crashListener = listener;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        if (crashListener != null) {
            crashListener.uncaughtException(thread, e);
        } else if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }
}
