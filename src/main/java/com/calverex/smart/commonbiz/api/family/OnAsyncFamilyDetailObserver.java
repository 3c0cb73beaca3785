package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.bean.HomeBean;

/**
 * Told of the current home's detail off the main thread, with whether it came from the cache.
 */
public interface OnAsyncFamilyDetailObserver {
    void onGetCurrentFamilyDetail(HomeBean homeBean, boolean isLocalCache);
}
