// Stand-in for the camera SDK's door bell message intercept: the app's hook that may drop a door
// bell push the SDK received (true: dropped).
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.camera.api.bean.CameraPushDataBean;

public interface IThingIPCDoorBellMsgIntercept {
    boolean intercept(CameraPushDataBean cameraPushDataBean);
}
