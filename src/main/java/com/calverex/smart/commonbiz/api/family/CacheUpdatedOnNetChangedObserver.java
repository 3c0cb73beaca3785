package com.calverex.smart.commonbiz.api.family;

/**
 * Told when the current home's cache was refreshed after the connection came back.
 */
public interface CacheUpdatedOnNetChangedObserver {
    void onCacheUpdatedWhenNetChanged();
}
