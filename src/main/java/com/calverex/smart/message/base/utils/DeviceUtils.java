/*
 * Drops no-disturb entries that have no devices, so callers get only entries holding at least one
 * device.
 */
package com.calverex.smart.message.base.utils;

import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {
    public static List<NodisturbDevicesBean> filterNodisturbDeviceList(List<NodisturbDevicesBean> nodisturbDevicesBeans){
        // Null or empty input comes back as the same reference rather than a new list.
        if(nodisturbDevicesBeans == null || nodisturbDevicesBeans.isEmpty())
            return nodisturbDevicesBeans;
        ArrayList<NodisturbDevicesBean> nodisturbDevicesBeanList = new ArrayList<>();
        for (NodisturbDevicesBean noDisturbDeviceBean : nodisturbDevicesBeans) {
            // A null devices list is treated like an empty one, and its entry is dropped.
            if(noDisturbDeviceBean.getDevices() != null && noDisturbDeviceBean.getDevices().size() >0){
                nodisturbDevicesBeanList.add(noDisturbDeviceBean);
            }
        }
        return nodisturbDevicesBeanList;
    }
}
