/*
 * Asks the server for the family (group) that a device belongs to. It sends a request named by
 * GET_FAMILY_BY_DEVICE, version "1.0", marked as needing a session, with the device id posted as
 * "devId". The reply is parsed into a GroupBean and passed to the listener asynchronously.
 */
package com.calverex.smart.pushcenter.Business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.pushcenter.bean.GroupBean;

/**
 * @describe Query the family the device belongs to
 */
public class PushAlarmBusiness extends Business {
    //Search by device id
    public static final String GET_FAMILY_BY_DEVICE = "thing.m.device.family.get";

    public void getFamilyByDevice(String devId, ResultListener<GroupBean> resultListener) {
        ApiParams mApiParams = new ApiParams(GET_FAMILY_BY_DEVICE, "1.0");
        mApiParams.setSessionRequire(true);
        mApiParams.putPostData("devId", devId);
        asyncRequest(mApiParams, GroupBean.class, resultListener);
    }
}
