// Stand-in for the camera SDK's HTTP proxy hook of a P2P camera (a type only: nothing in the app
// implements or calls it).
package com.calverex.smart.camera.ipccamerasdk.http;

public interface IHttpProxy {
}
