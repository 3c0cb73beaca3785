// Stand-in for the camera SDK's doorbell module (doorbell calls reach it over the push channel).
package com.calverex.smart.android.camera.sdk.api;

public interface IThingIPCDoorbell {

    IThingIPCDoorBellManager getIPCDoorBellManagerInstance();
}
