/*
 * Returns the SDK's device list manager from the registered device plugin, or null when that
 * plugin is unavailable. Both receivers treat null as a reason to stop quietly.
 */
package com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.utils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IThingDeviceListManager;

public class DeviceCoreHelper {
    public static IThingDeviceListManager getDeviceListManager() {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin != null) {
            return plugin.getThingSmartDeviceInstance();
        }
        return null;
    }
}
