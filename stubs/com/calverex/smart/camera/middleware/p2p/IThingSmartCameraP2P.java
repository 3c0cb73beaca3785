// Stand-in for the camera SDK's P2P camera (the live stream over native P2P; no camera transport
// here). T is the view the stream renders into.
package com.calverex.smart.camera.middleware.p2p;

public interface IThingSmartCameraP2P<T> {
}
