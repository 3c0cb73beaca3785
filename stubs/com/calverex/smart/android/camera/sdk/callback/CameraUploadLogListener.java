// Stand-in for the camera SDK's listener of a camera's log upload (the device uploads its logs to
// the cloud when told; no device does here).
package com.calverex.smart.android.camera.sdk.callback;

import java.util.Map;

public interface CameraUploadLogListener {
    void onCameraUploadLogResult(String deviceId, boolean result, Map<String, Object> extInfo);
}
