/*
 * init replaces the process-wide default uncaught exception handler with one that forwards the
 * thread and throwable to the given handler.
 */
package com.telmeno.sdk;

/**
 * Hands every uncaught exception to one CrashHandler.
 */
public class NeverCrash {

    public interface CrashHandler {
        void uncaughtException(Thread t, Throwable e);
    }

    public static void init(final CrashHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Any earlier default handler is not called, so what happens after an uncaught
                // exception is up to handler alone.
                handler.uncaughtException(t, e);
            }
        });
    }
}
