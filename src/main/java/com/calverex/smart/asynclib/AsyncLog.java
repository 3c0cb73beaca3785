/*
 * Sends error and debug messages through one shared instance to a pluggable logger when one is
 * installed, and to android.util.Log otherwise.
 */
package com.calverex.smart.asynclib;

import android.util.Log;

public final class AsyncLog {
    public static final AsyncLog asyncLog = new AsyncLog();

    /**
     * Volatile so that a logger installed by setAsyncLog on one thread is seen by callers on other
     * threads; null means use android.util.Log.
     */
    private volatile AsyncLog.L log;

    private boolean monitorThreadPool = false;

    private AsyncLog() { }

    public boolean isMonitorThreadPool() {
        return monitorThreadPool;
    }

    public void setMonitorThreadPool(boolean monitorThreadPool) {
        this.monitorThreadPool = monitorThreadPool;
    }

    public void e(String tag, String msg) {
        // The field is read once into a local, so a concurrent setAsyncLog(null) between the null
        // check and the call cannot cause a null dereference.
        L logger = log;
        if (logger != null) {
            logger.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public void d(String tag, String msg) {
        L logger = log;
        if (logger != null) {
           logger.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public void setAsyncLog(AsyncLog.L log) {
        this.log = log;
    }

    public interface L {
        void e(String tag, String msg);
        void d(String tag, String msg);
    }
}
