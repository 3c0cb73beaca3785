// Stand-in for the camera SDK's socket-camera (skt) status keys. CONNECT answers 0 (closed),
// 1 (connecting) or 2 (connected); PREVIEW answers 1 while previewing, else 0.
package com.calverex.smart.camera.skt.api;

public enum ThingCameraStatus {
    CONNECT, PREVIEW
}
