// Stand-in for the camera SDK base module's log hook.
package com.calverex.smart.camera.base.api;

public interface ILog {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
