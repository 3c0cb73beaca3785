// Stand-in for the device SDK's handle of one device.
package com.calverex.smart.sdk.api;

public interface IThingDevice {
    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void onDestroy();
}
