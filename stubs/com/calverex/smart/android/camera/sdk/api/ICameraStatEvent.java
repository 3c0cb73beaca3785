// Stand-in for the camera SDK's statistics hook (its link logs go through it); see IThingIPCCore.CameraBuilder.
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.camera.sdk.bean.CameraLinkLogBean;

public interface ICameraStatEvent {
    void setEnabled(boolean enabled);

    void sendCameraLinkLog(CameraLinkLogBean cameraLinkLogBean);
}
