// Stand-in for the SDK's plugin registry (the vendor SDK is not part of this app): hands out the SDK plugins that the stand-in SDK implements.
package com.calverex.sdk.core;

import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginManager {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private PluginManager() {
    }

    public static <T> void registerService(Class<T> clazz, T service) {
        services.put(clazz, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null && clazz == IThingUserAggregationPlugin.class) {
            service = (IThingUserAggregationPlugin) ThingHomeSdk::getUserInstance;
            services.put(clazz, service);
        }
        return (T) service;
    }
}
