/*
 * Default ILog: each of its six level methods forwards its tag and message, and any throwable,
 * unchanged to the app's L logger of the same level. It keeps no state, so calls may come in any
 * order.
 */
package com.calverex.smart.mediaplayer.toolkit.impl;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.mediaplayer.toolkit.api.ILog;

public class LogImpl implements ILog {
    @Override
    public void d(String tag, String message) {
        L.d(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        L.e(tag, message);
    }

    /**
     * The throwable is passed on as its own argument, not joined into the message text.
     */
    @Override
    public void e(String tag, String message, Throwable throwable) {
        L.e(tag, message, throwable);
    }

    @Override
    public void i(String tag, String message) {
        L.i(tag, message);
    }

    @Override
    public void v(String tag, String message) {
        L.v(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        L.w(tag, message);
    }
}
