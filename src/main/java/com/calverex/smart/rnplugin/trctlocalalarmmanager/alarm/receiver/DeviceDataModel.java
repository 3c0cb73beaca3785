/*
 * Forwards a device-to-family lookup to a DeviceBusiness instance that this model creates and
 * owns. The result listener is passed through unchanged.
 */
package com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.receiver;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.rnplugin.trctlocalalarmmanager.alarm.business.DeviceBusiness;
import com.calverex.smart.sdk.bean.GroupBean;

public class DeviceDataModel {
    private DeviceBusiness mDeviceBusiness = new DeviceBusiness();

    public void getFamilyByDevice(String devId, Business.ResultListener<GroupBean> resultListener) {
        mDeviceBusiness.getFamilyByDevice(devId, resultListener);
    }
}
