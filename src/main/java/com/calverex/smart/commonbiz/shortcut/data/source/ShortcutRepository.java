package com.calverex.smart.commonbiz.shortcut.data.source;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.GroupBean;

/**
 * What the shortcuts ask the cloud.
 */
public class ShortcutRepository extends Business {

    static final String API_GET_FAMILY_BY_DEVICE = "thing.m.device.home.get";

    /** The home that the device belongs to; fails when the user has no such device. */
    public void getFamilyByDevice(String devId, Business.ResultListener<GroupBean> listener) {
        ApiParams params = new ApiParams(API_GET_FAMILY_BY_DEVICE, "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, GroupBean.class, listener);
    }
}
