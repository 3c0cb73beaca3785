package com.calverex.smart.businessinject.api;

import com.calverex.smart.businessinject.api.cache.IThingRelationCacheByGid;

/** What a bundle injects into the device business: the relation cache, device cache and SDK life cycle. */
public interface IBusinessInjectorEntrance {
    IThingRelationCacheByGid getRelationCacheByGid();

    IThingDeviceCoreCacheProxy getDeviceCoreCache();

    IThingSdkLifecycle getSdkLifecycler();
}
