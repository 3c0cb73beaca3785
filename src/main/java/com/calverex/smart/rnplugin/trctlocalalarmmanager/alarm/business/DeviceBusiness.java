/*
 * Wraps one cloud API call, thing.m.device.family.get version 1.0. It posts the device id and
 * hands the parsed GroupBean to the listener asynchronously.
 */
package com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.sdk.bean.GroupBean;

/** Asks the cloud for the family (home) a device belongs to. */
public class DeviceBusiness extends Business {
    public static final String GET_FAMILY_BY_DEVICE = "thing.m.device.family.get";

    public void getFamilyByDevice(String devId, ResultListener<GroupBean> resultListener) {
        ApiParams apiParams = new ApiParams(GET_FAMILY_BY_DEVICE, "1.0");
        // The call needs a logged-in session.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, GroupBean.class, resultListener);
    }
}
