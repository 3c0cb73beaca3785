package com.calverex.smart.camera.ipccamerasdk.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.device.bean.DeviceRespBean;
import com.calverex.smart.android.network.Business;

/**
 * Cloud requests about a camera's dps.
 */
public class DPBusiness extends Business {
    private static final String API_DEVICE_DP_CACHE_GET = "thing.m.device.dp.cache.get";

    /**
     * The dps the cloud holds for a device that has not taken them yet; the answer is a list of
     * {@link DeviceRespBean}.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void getDeviceCache(String devId, Business.ResultListener listener) {
        ApiParams params = new ApiParams(API_DEVICE_DP_CACHE_GET, "1.0");
        params.putPostData("devId", devId);
        asyncArrayList(params, DeviceRespBean.class, listener);
    }
}
