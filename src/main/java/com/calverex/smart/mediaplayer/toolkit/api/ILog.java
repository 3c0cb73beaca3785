package com.calverex.smart.mediaplayer.toolkit.api;

/**
 * Logger the mediaplayer module writes through; the host app hands in its own (LogWrapper).
 */
public interface ILog {
    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void e(String tag, String message, Throwable throwable);
}
