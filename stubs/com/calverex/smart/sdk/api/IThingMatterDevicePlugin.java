// Stand-in for the SDK's Matter device plugin (no Matter stack in this build): the stand-in Matter
// devices of home/sdk/cloud/MatterDevices (commissioning windows, access lists, discovery).
package com.calverex.smart.sdk.api;

public interface IThingMatterDevicePlugin {
    /** A handle that opens commissioning windows on the device for other controllers (fabrics). */
    IThingMatterMultipleFabricDevice newMatterMultipleFabricDeviceInstance(String devId);

    /** Reads Matter setup codes (the scanner's Matter check). */
    com.calverex.sdk.matter.activator.IMatterActivator getMatterDevActivatorInstance();

    IThingMatterFabricManager getFabricManager();

    IThingMatterDeviceConnectManager getMatterConnectManager();
}
