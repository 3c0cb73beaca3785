package com.calverex.utilscore.logger;

/**
 * Log sink of the utils core, given to {@link com.calverex.utilscore.core.ThingUtilsCore#init}.
 */
public interface ILogger {
    boolean isDebug();

    void v(String tag, String message);

    void i(String tag, String message);

    void d(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void w(String tag, String message, Throwable e);

    void e(String tag, String message, Throwable e);
}
