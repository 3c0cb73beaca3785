/*
 * Wraps two backend calls as asynchronous requests that answer through the given listener: one
 * adds a virtual experience device for a product id and returns its device id as a string, and the
 * other fetches a DeviceRespBean for a device id.
 */
package com.calverex.smart.plugin.tunivirtualexperiencemanager;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.interior.device.bean.DeviceRespBean;

public class VirtualBusiness extends Business {
    private static final String GET_VIRTUAL_DEV = "m.thing.device.virtual.experiment.add"; //return devId
    private static final String GET_DEVICE_INFO = "thing.m.device.get";
    public void getVirtualDev(String pid, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(GET_VIRTUAL_DEV, "1.0");
        apiParams.putPostData("productId", pid);
        asyncRequest(apiParams, String.class, listener);
    }

    public void getGetDeviceInfo(String devId, ResultListener<DeviceRespBean> listener) {
        ApiParams apiParams = new ApiParams(GET_DEVICE_INFO, "4.1");
        apiParams.putPostData("devId", devId);
        // Only the device info request is marked as needing a session; the add request leaves this
        // setting alone.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, DeviceRespBean.class, listener);
    }
}
