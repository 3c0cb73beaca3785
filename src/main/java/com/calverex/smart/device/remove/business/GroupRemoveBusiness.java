/*
 * Sends the network call that removes a shared device group by its id, and reports the server's
 * boolean result asynchronously to the caller's listener.
 */
package com.calverex.smart.device.remove.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;

public class GroupRemoveBusiness extends Business {

    public void removeShareGroup(long gid, Business.ResultListener<Boolean> listener) {
        L.d("Business", "--groupId--" + gid);
        ApiParams apiParams = new ApiParams("thing.m.sharing.sharer.remove.res", "1.0");
        // The group id is sent as resId, and resType marks the resource as a device group.
        apiParams.putPostData("resId", gid);
        apiParams.putPostData("resType", "device_group");

        asyncRequestBoolean(apiParams, listener);
    }
}
