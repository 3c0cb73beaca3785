/*
 * Static shortcuts to the business injector singleton, to its device core cache's group handle by
 * id, and to the MQTT channel of the IThingDevicePlugin service.
 */
package com.calverex.smart.panelcaller.utils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.businessinject.api.IBusinessInjectorEntrance;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IThingGroup;

/**
 * The panel caller's way to the device core: the business injector's caches and group handles.
 */
public final class DeviceCoreProxy {

    /**
     * Private so the class is never instantiated; all members are static.
     */
    private DeviceCoreProxy() {
    }

    public static IBusinessInjectorEntrance getInjectorEntrance() {
        return BusinessInjectManager.getInstance();
    }

    public static IThingGroup newGroupInstance(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getThingGroup(groupId);
    }

    /**
     * The plugin service is looked up through PluginManager on each call, not held.
     */
    public static IThingMqttChannel getMqttChannelInstance() {
        return PluginManager.service(IThingDevicePlugin.class).getMqttChannelInstance();
    }
}
