/*
 * Decides whether a device is a beacon fence device. The device must have a product bean with a
 * non-blank category code, and its getDeviceCategory value must equal "dcb". The guard checks the
 * product bean's code, while the match uses getDeviceCategory.
 */
package com.calverex.smart.rnplugin.trctpublicblebeaconmanager.check;

import com.calverex.sdk.blelib.utils.StringUtils;
import com.calverex.smart.sdk.bean.DeviceBean;

public class BeaconBatteryCheck implements ICheck {
    private String BEACON_BATTERY_CATEGORY_CODE_PROBE = "dcb";

    @Override
    public boolean isBeaconFenceDevice(DeviceBean deviceBean) {
        if (null == deviceBean || null == deviceBean.getProductBean() || StringUtils.isBlank(deviceBean.getProductBean().getCategoryCode())) {
            return false;
        }
        String mCategoryCode = deviceBean.getDeviceCategory();
        return BEACON_BATTERY_CATEGORY_CODE_PROBE.equals(mCategoryCode);
    }
}
