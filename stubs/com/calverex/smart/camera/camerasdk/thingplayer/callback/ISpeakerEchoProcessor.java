// Stand-in for the camera SDK's speaker echo processor hook (a type only: nothing in the app
// implements or calls it).
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface ISpeakerEchoProcessor {
}
