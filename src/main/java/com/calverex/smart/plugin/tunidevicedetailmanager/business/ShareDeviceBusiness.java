package com.calverex.smart.plugin.tunidevicedetailmanager.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

/**
 * Who shared a device with the user (the cloud's share owner of a device resource).
 */
public class ShareDeviceBusiness extends Business {

    private static final String API_SHARE_DEV_FROM_INFO = "thing.m.sharing.sharer.resowner.find";

    public void getShareDevFromInfo(String devId, ResultListener<ShareInfoBean> listener) {
        ApiParams params = new ApiParams(API_SHARE_DEV_FROM_INFO, "1.0");
        params.putPostData("resId", devId);
        params.putPostData("resType", "device");
        asyncRequest(params, ShareInfoBean.class, listener);
    }

    /** The sharer's name, e-mail and phone. */
    public static class ShareInfoBean extends com.calverex.smart.device.detail.bean.ShareInfoBean {
    }
}
