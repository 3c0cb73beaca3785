// Stand-in for the camera SDK's log hook: the host hands the SDK a log; until it does, the SDK
// writes to the platform log.
package com.calverex.smart.android.camera.sdk.api;

public interface ILog {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
