package com.calverex.smart.asynclib;

/**
 * Starts a one-off named thread.
 */
public class Async {

    public static Thread newThread(String name, Runnable runnable, int priority, boolean daemon) {
        Thread thread = new Thread(runnable, name);
        thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
        thread.setDaemon(daemon);
        thread.start();
        return thread;
    }
}
