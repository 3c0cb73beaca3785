package com.calverex.smart.ipc.yuv.monitor.utils.log;

/**
 * Logger the YUV monitor module writes through; the host app hands in its own (LogWrapper).
 */
public interface ILog {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);
}
