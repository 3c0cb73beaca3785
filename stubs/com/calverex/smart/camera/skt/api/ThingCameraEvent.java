// Stand-in for the camera SDK's socket-camera (skt) events: what a camera connection is told to do.
package com.calverex.smart.camera.skt.api;

public enum ThingCameraEvent {
    CONNECT, DISCONNECT, PREVIEW
}
