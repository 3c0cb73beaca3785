package com.calverex.smart.commonbiz.family.request;

import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;

/**
 * One caller waiting for the current home's detail, from the local cache or from the cloud.
 */
public class HomeDetailRequest {
    final IThingHomeResultCallback callback;
    final boolean fromCache;

    public HomeDetailRequest(IThingHomeResultCallback callback, boolean fromCache) {
        this.callback = callback;
        this.fromCache = fromCache;
    }
}
