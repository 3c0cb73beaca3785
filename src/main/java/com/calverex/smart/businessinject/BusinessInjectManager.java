/*
 * Gives a single access point to business services. Each getter asks PluginManager for the
 * registered implementation. For the device core cache and the SDK lifecycle, a new built-in
 * instance is used when the lookup yields null. The relation cache is returned as found.
 */
package com.calverex.smart.businessinject;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.businessinject.api.IBusinessInjectorEntrance;
import com.calverex.smart.businessinject.api.IClearable;
import com.calverex.smart.businessinject.api.IThingDeviceCoreCacheProxy;
import com.calverex.smart.businessinject.api.IThingSdkLifecycle;
import com.calverex.smart.businessinject.api.cache.IThingRelationCacheByGid;

public class BusinessInjectManager implements IBusinessInjectorEntrance, IClearable {

    private BusinessInjectManager() {
    }

    public static BusinessInjectManager getInstance() {
        return InnerBusinessInjectManager.mInstance;
    }

    @Override
    public IThingRelationCacheByGid getRelationCacheByGid() {
        return PluginManager.service(IThingRelationCacheByGid.class);
    }

    @Override
    public IThingDeviceCoreCacheProxy getDeviceCoreCache() {
        // The fallback is created anew on every call when no service is found, not cached.
        IThingDeviceCoreCacheProxy proxy = PluginManager.service(IThingDeviceCoreCacheProxy.class);
        if(proxy==null){
            proxy=new InnerDeviceCoreCacheProxyImpl();
        }
        return proxy;
    }

    @Override
    public IThingSdkLifecycle getSdkLifecycler() {

        IThingSdkLifecycle lifecycle = PluginManager.service(IThingSdkLifecycle.class);
        if(lifecycle==null){
            lifecycle=new InnerDeviceCoreLifeCycler();
        }
        return lifecycle;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and the JVM's
     * class initialization makes that thread-safe.
     */
    private static class InnerBusinessInjectManager {
        private static final BusinessInjectManager mInstance = new BusinessInjectManager();
    }
}
