// Stand-in for the FFmpeg module's log hook (its native library is served by no registry).
package com.calverex.smart.camera.ffmpeg.toolkit.api;

public interface ILog {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
