// Stand-in for the SDK's plugin registry: hands out the SDK stand-ins by their plugin interface.
package com.calverex.sdk.core;

import com.calverex.sdk.os.ThingOSBLE;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.interior.api.IThingUserPlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginManager {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        SERVICES.put(IThingBlePlugin.class, (IThingBlePlugin) ThingOSBLE::manager);
        SERVICES.put(IThingHomePlugin.class, (IThingHomePlugin) ThingHomeSdk::getDataInstance);
        SERVICES.put(IThingUserPlugin.class, (IThingUserPlugin) ThingHomeSdk::getUserInstance);
    }

    private PluginManager() {
    }

    /** null when no plugin serves that interface */
    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> clazz) {
        return (T) SERVICES.get(clazz);
    }
}
