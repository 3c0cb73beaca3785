/*
 * Caches smartwatch data point values for devices in category "sb", working the same way as
 * RopeDpManager. saveDp stores each nonzero value of a code known to WatchDpCode in secure global
 * preferences. getDp puts every stored value back into the device bean's dps map. The key prefix
 * is the same as RopeDpManager's, so stored keys differ only by device id and dp id, while the
 * throttle state below is separate.
 */
package com.calverex.smart.health.utils;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.health.model.WatchDpCode;
import com.calverex.smart.sdk.bean.DeviceBean;

public class WatchDpManager {

    /**
     * Last accepted getDp time and device; the initial 0 lets the first call through.
     */
    private static long isPublishTime = 0;
    private static String publishDevId = null;
    public static final String DEVICE_DP_LOCAL = "health_device_dp_local";

    /**
     * 检查设备 最近 dp 数据
     * @param devId
     */
    public synchronized static void getDp(String devId) {
        // A call within 5 s of the last accepted call is dropped only when it is for the same
        // devId. The synchronized modifier keeps this check and the update at
        // 609 atomic.
        long currentTime = System.currentTimeMillis();
        if (isPublishTime > 0 && TextUtils.equals(devId, publishDevId) && currentTime - isPublishTime < 5 * 1000) {
            return;
        }
        L.i("health_data_center", "WatchDpManager getDp");
        isPublishTime = currentTime;
        publishDevId = devId;

        if (Utils.getDataInstance() != null) {
            DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(devId);
            // The throttle time is already updated here, so a device of another category or a
            // missing data service still blocks a repeat call for that device for 5 s.
            if (null != deviceBean && deviceBean.getProductBean().getCategory().equals("sb")) {
                for (WatchDpCode watchDpCode : WatchDpCode.values()) {
                    // The key format must match saveDp: prefix, devId, underscore, then the dp id.
                    String dpValue = ThingSecurityPreferenceGlobalUtil.getString(DEVICE_DP_LOCAL + devId + "_" + watchDpCode.getDpId());
                    if (!TextUtils.isEmpty(dpValue)) {
                        L.d("health_data_center", "WatchDpManager dps:" + watchDpCode.getDpId() + ", dpCode:" + watchDpCode.getDpCode() + ", value:" + dpValue);
                        deviceBean.getDps().put(watchDpCode.getDpId(), dpValue);
                    }
                }
            }
        }
    }

    /**
     * @param category  产品品类
     * @param dpId      dp点标示
     * @param dpCode    dp点名字
     * @param value     值
     */
    public static void saveDp(String category, String devId, String dpId, String dpCode, String value) {
        if (category.equals("sb") && WatchDpCode.isEquals(dpCode)) {
            L.i("health_data_center", "WatchDpManager saveDp:" + dpCode + ", value:" + value);
            // Null and "0" are not saved, so a zero reading leaves the last nonzero value for
            // getDp to restore.
            if (value == null || value.equals("0")) {
                return;
            }
            L.i("health_data_center", "WatchDpManager saveWatchDpData dpId:" + dpId + ", dpCode:" + dpCode + ",value:" + value);
            ThingSecurityPreferenceGlobalUtil.set(DEVICE_DP_LOCAL + devId + "_" + dpId, value);
        }
    }
}
