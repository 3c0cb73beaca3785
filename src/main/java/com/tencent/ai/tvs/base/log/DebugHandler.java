package com.tencent.ai.tvs.base.log;

/**
 * Receives a copy of every DMLog message, e.g. to show it in a debug screen.
 */
public interface DebugHandler {
    void e(String tag, String msg);

    void w(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);

    void v(String tag, String msg);
}
