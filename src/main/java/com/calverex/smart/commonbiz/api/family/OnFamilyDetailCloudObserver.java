package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.bean.HomeBean;

/**
 * Told of the current home's detail as the cloud answered it.
 */
public interface OnFamilyDetailCloudObserver {
    void onGetCurrentFamilyDetailFromCloud(HomeBean homeBean);
}
