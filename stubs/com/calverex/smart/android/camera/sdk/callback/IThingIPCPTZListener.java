// Stand-in for the camera SDK's listener of a PTZ camera's reports: told the code of each PTZ dp
// the camera reports (see ThingIPCPTZ).
package com.calverex.smart.android.camera.sdk.callback;

public interface IThingIPCPTZListener {
    void onPTZDeviceDpUpdate(String dpCode);
}
