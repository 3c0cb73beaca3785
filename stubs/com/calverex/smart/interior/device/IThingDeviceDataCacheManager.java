// Stand-in for the SDK's device data cache manager; the app only hands it on.
package com.calverex.smart.interior.device;

public interface IThingDeviceDataCacheManager {
}
