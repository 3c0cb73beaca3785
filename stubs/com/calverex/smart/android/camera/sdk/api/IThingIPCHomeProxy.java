// Stand-in for the camera SDK's view of the home SDK (its device cache).
package com.calverex.smart.android.camera.sdk.api;

public interface IThingIPCHomeProxy {
    IThingIPCDevice getDataInstance();
}
