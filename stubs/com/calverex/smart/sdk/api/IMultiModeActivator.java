// Stand-in for the SDK's pairing of devices that speak Bluetooth and Wi-Fi.
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.MultiModeActivatorBean;

public interface IMultiModeActivator {
    /** Moves a paired Bluetooth device onto the Wi-Fi network in the bean (it then reaches the cloud itself). */
    void startWifiEnable(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);
}
