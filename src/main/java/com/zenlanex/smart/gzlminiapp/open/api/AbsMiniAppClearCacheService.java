package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.smart.api.service.MicroService;

import java.util.List;

/**
 * The mini-app container's caches: their folders, and emptying them.
 */
public abstract class AbsMiniAppClearCacheService extends MicroService {

    public abstract List<String> getCacheDir();

    public abstract void clearCache();

    public abstract void clearCacheSync();
}
