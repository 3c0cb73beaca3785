package com.calverex.smart.clearcache.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * Measures and empties the app's deletable caches (web, language, camera, mini-app and panel
 * caches).
 */
public abstract class ClearCacheService extends MicroService {

    /** The size of the caches, e.g. "1.50M". */
    public abstract String getCacheSize(Context context);

    /** Empties the caches in the background. */
    public abstract void clearCache(Context context);

    /** Empties the caches on the calling thread. */
    public abstract void clearCacheSync(Context context);
}
