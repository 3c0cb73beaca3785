// Stand-in for the camera SDK's pan-tilt-zoom handle of a camera (its PTZ dps are sent through it).
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingIPCPTZ {

    void publishDps(String dpCode, Object value, IResultCallback callback);
}
