package com.calverex.smart.api.logger;

/**
 * Log sink the framework writes through; set with {@link LogUtil#setLogger(ILogger)}.
 */
public interface ILogger {
    void v(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}
