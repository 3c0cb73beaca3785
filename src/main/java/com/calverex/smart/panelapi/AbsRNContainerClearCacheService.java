package com.calverex.smart.panelapi;

import com.calverex.smart.api.service.MicroService;

/**
 * Empties the React Native panel container's caches.
 */
public abstract class AbsRNContainerClearCacheService extends MicroService {

    public abstract void clearCache();
}
