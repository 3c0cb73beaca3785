// Stand-in for the SDK's Matter device plugin interface (no Matter stack in this build; PluginManager serves none).
package com.calverex.smart.sdk.api;

public interface IThingMatterDevicePlugin {
}
