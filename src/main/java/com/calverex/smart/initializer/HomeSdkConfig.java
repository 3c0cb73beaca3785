/*
 * Reads SDK configuration values for the network layer from the Tangram service's
 * "stencil:sdkconfig" path. Each getter looks the service up again on every call and returns the
 * caller's default when no service is registered. AppInitializer installs an instance only in the
 * main process.
 */
package com.calverex.smart.initializer;

import com.calverex.smart.android.network.api.IHomeSdkConfig;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.thingtangramapi.TangramApiService;

public class HomeSdkConfig implements IHomeSdkConfig {
    @Override
    public String valueString(String key, String defaultValue) {
        String value = defaultValue;
        // The service is looked up on each call rather than cached, so a service registered after
        // this object was created is still found.
        TangramApiService apiService = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if(apiService!=null){
            value = apiService.path("stencil:sdkconfig").valueString(key,defaultValue);
        }
        return value;
    }

    @Override
    public boolean valueBoolean(String key, boolean defaultValue) {
        boolean value = defaultValue;
        TangramApiService apiService = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if(apiService!=null){
            value = apiService.path("stencil:sdkconfig").valueBoolean(key,defaultValue);
        }
        return value;
    }

    @Override
    public int valueInteger(String key, int defaultValue) {
        int value = defaultValue;
        TangramApiService apiService = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if(apiService!=null){
            value = apiService.path("stencil:sdkconfig").valueInt(key,defaultValue);
        }
        return value;
    }
}
