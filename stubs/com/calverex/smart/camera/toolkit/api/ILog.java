// Stand-in for the native camera SDK manager's log hook.
package com.calverex.smart.camera.toolkit.api;

public interface ILog {
    void setLogEnabled(boolean enabled);

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
