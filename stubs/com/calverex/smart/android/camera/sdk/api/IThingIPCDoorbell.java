// Stand-in for the camera SDK's doorbell module (doorbell calls reach it over the push channel).
package com.calverex.smart.android.camera.sdk.api;

public interface IThingIPCDoorbell {

    IThingIPCDoorBellManager getIPCDoorBellManagerInstance();

    /**
     * Whether the device of the store is a door bell: its schema has a door bell dp (a code that starts
     * with "doorbell"); read from the cached device, so answered at once; an unknown device as an error.
     */
    default void hasDoorbellAbility(String devId, com.calverex.smart.sdk.api.IThingDataCallback<Boolean> callback) {
        com.calverex.smart.sdk.bean.DeviceBean bean = com.calverex.smart.home.sdk.ThingHomeSdk.getStore().getDeviceBean(devId);
        if (bean == null) {
            callback.onError("DEVICE_NOT_FOUND", "no such device");
            return;
        }
        boolean doorbell = false;
        if (bean.getSchemaMap() != null) {
            for (com.calverex.smart.android.device.bean.SchemaBean schema : bean.getSchemaMap().values()) {
                doorbell |= schema.code != null && schema.code.startsWith("doorbell");
            }
        }
        callback.onSuccess(doorbell);
    }
}
