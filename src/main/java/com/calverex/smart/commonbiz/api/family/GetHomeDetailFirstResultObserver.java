package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.bean.HomeBean;

/**
 * Told of each home detail result that a getHomeDetail call gets, with whether it came from the
 * local cache.
 */
public abstract class GetHomeDetailFirstResultObserver {
    public abstract void onResult(HomeBean homeBean, boolean isLoadFromLocalCache);
}
