/*
 * Deprecated ILogger that forwards each log level unchanged to L with the same tag and message.
 * The two Throwable variants fold the stack trace into the message text, so L always receives a
 * tag and one string.
 */
package com.calverex.smart.initializer;

import android.util.Log;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.logger.ILogger;

@Deprecated
public class SmartLogger implements ILogger {
    @Override
    public void v(String tag, String msg) {
        L.v(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        L.i(tag, msg);

    }

    @Override
    public void d(String tag, String msg) {
        L.d(tag, msg);

    }

    @Override
    public void w(String tag, String msg) {
        L.w(tag, msg);

    }

    @Override
    public void e(String tag, String msg) {
        L.e(tag, msg);

    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        // The message becomes msg, a newline, then the full stack trace text from
        // Log.getStackTraceString; e() below does the same at error level.
        L.w(tag, msg + "\n" + Log.getStackTraceString(tr));

    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        L.e(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

}
