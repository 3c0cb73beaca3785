// Stand-in for the camera SDK's tool handle: the command that has a camera upload its logs to the
// cloud (see ThingIPCTool).
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.camera.sdk.callback.CameraUploadLogListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;

public interface IThingIPCTool {
    /** Whether the camera answers the log upload command. */
    boolean hasRespondToUploadLogCmdAbility(String devId);

    /** Tells the camera to upload its logs; the listeners hear the result. */
    void deliverUploadLogCmd(String devId, long timeout, OperationDelegateCallBack callBack);

    void registerUploadLogListener(CameraUploadLogListener listener);
}
