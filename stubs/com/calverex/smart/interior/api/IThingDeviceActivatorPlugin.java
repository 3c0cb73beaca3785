// Stand-in for the SDK's pairing plugin: its activators.
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.api.IThingActivator;

public interface IThingDeviceActivatorPlugin {
    IThingActivator getActivator();
}
