// Stand-in for the SDK's activator factory.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.api.IMultiModeActivator;

public interface IThingActivator extends IThingDeviceActivator {
    /** Pairing of devices that speak Bluetooth and Wi-Fi (and moving one onto Wi-Fi). */
    IMultiModeActivator newMultiModeActivator();
}
