package com.calverex.smart.statsdk.utils;

/**
 * The host's log, used by LogUtils while debugging is on.
 */
public interface Log {
    void v(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);

    void e(String tag, String msg);
}
