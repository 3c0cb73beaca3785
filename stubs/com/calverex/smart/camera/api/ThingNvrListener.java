// Stand-in for the native NVR library's session listener (how a station tells that its session
// changed: its session id and an error code, negative when the session was lost).
package com.calverex.smart.camera.api;

public interface ThingNvrListener {
    void onSessionStatusChanged(int sessionId, int errorCode);
}
