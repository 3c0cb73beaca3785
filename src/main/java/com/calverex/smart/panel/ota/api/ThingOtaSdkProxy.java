/*
 * Resolves OTA and device services through PluginManager. Device beans are looked up from the
 * device plugin's device-list cache on every call, while each OTA plugin is fetched once and then
 * kept in a static field.
 */
package com.calverex.smart.panel.ota.api;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IThingOtaPlugin;
import com.calverex.smart.sdk.api.IThingOtaServicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

public class ThingOtaSdkProxy {
    private static IThingOtaPlugin thingOtaPlugin;
    private static IThingOtaServicePlugin thingOtaServicePlugin;


    /**
     * Returns null when the device plugin isn't registered; otherwise it returns whatever the
     * cache holds for devId.
     */
    public static DeviceBean getDeviceBean(String devId) {
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if (service == null) {
            return null;
        }
        return service.getDevListCacheManager().getDev(devId);
    }

    public static IThingOtaPlugin getThingOtaPlugin(){
        // A null lookup is never stored as a usable value, so later calls retry PluginManager
        // until a plugin is found.
        if (thingOtaPlugin == null){
            thingOtaPlugin = PluginManager.service(IThingOtaPlugin.class);
        }
        return thingOtaPlugin;
    }

    public static IThingOtaServicePlugin getThingOtaServerPlugin(){
        if (thingOtaServicePlugin == null){
            thingOtaServicePlugin = PluginManager.service(IThingOtaServicePlugin.class);
        }
        return thingOtaServicePlugin;
    }
}
