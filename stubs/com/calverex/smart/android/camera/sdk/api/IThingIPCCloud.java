// Stand-in for the camera SDK's cloud entry (see CameraCloud).
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;

public interface IThingIPCCloud {
    IThingCloudCamera createCloudCamera();

    /** Whether the device can have cloud storage (see CameraCloud). */
    default boolean isSupportCloudStorage(String devId) {
        return com.calverex.smart.camera.ipccamerasdk.cloud.CameraCloud.isSupportCloudStorage(devId);
    }
}
