/*
 * Posts one API request carrying the group id as resId with resType device_group, and hands the
 * Boolean outcome to the listener through the base class's asynchronous request call.
 */
package com.calverex.smart.commonbiz.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;

public class ShareGroupRemoveBusiness extends Business {

    public void removeShareGroup(long gid, ResultListener<Boolean> resultListener) {
        L.d("ShareGroupRemoveBusiness", "--groupId--" + gid);
        ApiParams apiParams = new ApiParams("thing.m.sharing.sharer.remove.res", "1.0");
        apiParams.putPostData("resId", gid);
        apiParams.putPostData("resType", "device_group");
        asyncRequestBoolean(apiParams, resultListener);
    }
}
