// Stand-in for the SDK's pairing plugin: its activators.
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.api.IThingActivator;

public interface IThingDeviceActivatorPlugin {
    IThingActivator getActivator();

    /** The same activators, as the SDK's device activator handle. */
    default com.calverex.smart.home.sdk.api.IThingDeviceActivator getActivatorInstance() {
        return getActivator();
    }
}
