/*
 * Reports whether a cached device's meta map flags it as supporting direct connection; a missing
 * device, meta or flag gives false.
 */
package com.calverex.device.base.info.util;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.sdk.bean.DeviceBean;

public class DeviceUtils {
    public static boolean isApDirectDevice(String devId) {
        DeviceBean deviceBean = BusinessInjectManager
                .getInstance().getDeviceCoreCache().getDeviceBean(devId);

        boolean isDirection = false;
        if (deviceBean != null && deviceBean.getMeta() != null) {
            Object value = deviceBean.getMeta().get("isSupportDirectlyDevice");
            // A non-null flag is cast to Boolean, so only true returns true.
            if (value != null && (Boolean) value) {
                return true;
            }
        }
        return isDirection;
    }
}
