// Stand-in for the device SDK's OTA service plugin: one firmware upgrade service a device.
package com.calverex.smart.sdk.api;

public interface IThingOtaServicePlugin {
    IThingOTAService newOTAServiceInstance(String devId);
}
