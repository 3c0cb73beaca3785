package com.calverex.smart.android.common.utils;

import android.util.Log;

import com.calverex.smart.android.common.utils.log.ILogInterception;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's log: lines go to android.util.Log while the log switch is on (errors always) and to
 * every registered interception.
 */
public class L {

    private static volatile boolean logOn = true;
    private static final List<ILogInterception> interceptions = new CopyOnWriteArrayList<>();

    public static void setLogSwitcher(boolean on) {
        logOn = on;
    }

    public static void setLogOn(boolean on) {
        logOn = on;
    }

    public static boolean getLogStatus() {
        return logOn;
    }

    public static void addInterception(ILogInterception interception) {
        if (interception != null) {
            interceptions.add(interception);
        }
    }

    public static void removeInterception(ILogInterception interception) {
        interceptions.remove(interception);
    }

    private static void log(int level, String tag, String msg) {
        String text = String.valueOf(msg);
        if (logOn || level >= Log.ERROR) {
            Log.println(level, String.valueOf(tag), text);
        }
        for (ILogInterception interception : interceptions) {
            interception.log(level, tag, text);
        }
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void logJson(String tag, String json) {
        log(Log.DEBUG, tag, json);
    }

    /**
     * Kept on this device only: written even while the switch is off.
     */
    public static void logInLocal(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    /**
     * An event the app would report to its log server; here it is logged.
     */
    public static void logServer(String event, String msg) {
        log(Log.INFO, "logServer", event + ": " + msg);
    }
}
