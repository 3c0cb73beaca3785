// Stand-in for the camera SDK's per-file progress callback of an album download (a type only:
// nothing in the app implements or calls it).
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface FileDownLoadProgressCallBack {
}
