// Stand-in for the SDK's plugin registry: the SDK's plugins (user, home, device, BLE, ...) are found
// by their interface; each stand-in plugin registers here.
package com.calverex.sdk.core;

import com.calverex.sdk.os.ThingOSBLE;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.api.UserAggregationPlugin;
import com.calverex.smart.android.camera.sdk.api.IThingP2pPlugin;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.bluet.api.IThingBlueServicePlugin;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.CloudDevicePlugin;
import com.calverex.smart.home.sdk.cloud.CloudHomePlugin;
import com.calverex.smart.home.sdk.cloud.DeviceShare;
import com.calverex.smart.home.sdk.cloud.GeoFences;
import com.calverex.smart.home.sdk.cloud.MultiModeActivator;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.interior.api.IThingDeviceSharePlugin;
import com.calverex.smart.interior.api.IThingGeoFenceOperatePlugin;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.interior.api.IThingMqttPlugin;
import com.calverex.smart.android.mqtt.LocalMqttServer;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.p2p.ThingP2PSdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {

    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    static {
        UserAggregationPlugin user = new UserAggregationPlugin();
        registerService(IThingUserAggregationPlugin.class, user);
        registerService(IBaseUser.class, user.getUserCoreManager());
        registerService(IThingBlePlugin.class, (IThingBlePlugin) ThingOSBLE::manager);
        registerService(IThingHomePlugin.class, new CloudHomePlugin());
        registerService(IThingUserPlugin.class, (IThingUserPlugin) ThingHomeSdk::getUserInstance);
        registerService(com.calverex.smart.interior.api.IThingUserListenerPlugin.class,
                com.calverex.smart.home.sdk.cloud.CloudUser::addLogoutListener);
        CloudDevicePlugin devices = new CloudDevicePlugin();
        registerService(IThingDevicePlugin.class, devices);
        registerService(IThingGroupPlugin.class, devices);
        registerService(IThingBlueMeshPlugin.class, devices);
        registerService(IThingP2pPlugin.class, (IThingP2pPlugin) ThingP2PSdk::getP2P);
        registerService(IThingBlueServicePlugin.class, (IThingBlueServicePlugin) ThingOSBLE::connectService);
        registerService(IThingMqttPlugin.class, new LocalMqttServer());
        registerService(IThingDeviceSharePlugin.class, new DeviceShare());
        registerService(IThingDeviceActivatorPlugin.class, new MultiModeActivator());
        registerService(IThingGeoFenceOperatePlugin.class, new GeoFences());
        registerService(com.calverex.smart.interior.api.IThingHardwarePlugin.class,
                com.calverex.smart.interior.hardware.LocalHardware.INSTANCE);
        registerService(com.calverex.smart.sdk.api.IThingMatterDevicePlugin.class,
                new com.calverex.smart.home.sdk.cloud.MatterDevices());
        registerService(com.calverex.smart.sdk.api.IThingOtaServicePlugin.class,
                new com.calverex.smart.home.sdk.cloud.DeviceOta());
        registerService(com.calverex.smart.sdk.api.cache.IThingCachePlugin.class,
                new com.calverex.smart.home.sdk.cloud.CacheRelations());
        registerService(com.calverex.smart.interior.api.IAppDpParserPlugin.class,
                new com.calverex.smart.dp.parser.local.LocalDpParsers());
    }

    public static <T> void registerService(Class<T> clazz, T impl) {
        services.put(clazz, impl);
    }

    /**
     * The registered plugin, else the component that META-INF/services names for the interface
     * (made once and kept); null when none provides it.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T service(Class<T> clazz) {
        T impl = (T) services.get(clazz);
        if (impl == null) {
            java.util.Iterator<T> found = java.util.ServiceLoader.load(clazz, clazz.getClassLoader()).iterator();
            if (found.hasNext()) {
                impl = found.next();
                services.put(clazz, impl);
            }
        }
        return impl;
    }
}
