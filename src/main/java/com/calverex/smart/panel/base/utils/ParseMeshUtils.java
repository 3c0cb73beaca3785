/*
 * Decides whether a mesh device should be shown as online and converts scanned search results into
 * sig-mesh beans. isMeshOnline checks in order: virtual devices, products with attribute bit
 * 0x1000, and devices whose main category entry passes a four-character test; that last group is
 * judged by its parent's status and its own cloud status. Every other device falls back to its own
 * online flag. getDeviceMainVenderId supplies the category entry that isMeshLowPowerDevice tests,
 * and all members are static with no shared state.
 */
package com.calverex.smart.panel.base.utils;

import android.text.TextUtils;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;

public final class ParseMeshUtils {
    public static final String TAG = "ParseMeshUtils";

    private ParseMeshUtils() {
    }

    /**
     * Logs the raw input, then returns an empty string for null or empty input instead of failing.
     * For example, "abcd,efgh" yields "abcd".
     */
    public static String getDeviceMainVenderId(String pcc) {
        L.d(TAG, "getDeviceMainVenderId " + pcc);
        if (!TextUtils.isEmpty(pcc)) {
            // only the first comma-separated entry is the main vendor id
            return pcc.split(",")[0];
        }
        return "";
    }

    /**
     * Builds a new sig-mesh bean by moving each listed property across with its setter. Any
     * property not listed here keeps the new bean's default value.
     */
    public static SigMeshSearchDeviceBean toSigMesh(SearchDeviceBean searchDeviceBean) {
        SigMeshSearchDeviceBean sigDeviceBean = new SigMeshSearchDeviceBean();
        sigDeviceBean.setScanRecord(searchDeviceBean.getScanRecord());
        sigDeviceBean.setDevice(searchDeviceBean.getDevice());
        sigDeviceBean.setMacAdress(searchDeviceBean.getMacAdress());
        sigDeviceBean.setMeshAddress(searchDeviceBean.getMeshAddress());
        sigDeviceBean.setMeshName(searchDeviceBean.getMeshName());
        sigDeviceBean.setType(searchDeviceBean.getType());
        sigDeviceBean.setProductId(searchDeviceBean.getProductId());
        sigDeviceBean.setRssi(searchDeviceBean.getRssi());
        sigDeviceBean.setVersion(searchDeviceBean.getVersion());
        sigDeviceBean.setSessionKey(searchDeviceBean.getSessionKey());
        sigDeviceBean.setStatus(searchDeviceBean.getStatus());
        sigDeviceBean.setVendorId(searchDeviceBean.getVendorId());
        return sigDeviceBean;
    }

    /**
     * 检查mesh低功耗设备是否是01运营设备
     */
    public static boolean isMeshLowPowerDevice(DeviceBean data) {
        if (!TextUtils.isEmpty(data.getCategory())) {
            String pcc = getDeviceMainVenderId(data.getCategory());
            // The length check comes first so both substring calls stay in range. The test joins
            // the fourth character and the first character, in that order. For example, "4ab0"
            // gives "0" + "4" = "04" and returns true, while "0ab4" gives "40" and returns false.
            if (!TextUtils.isEmpty(pcc) && pcc.length() == 4 && TextUtils.equals(pcc.substring(3, 4) + pcc.substring(0, 1), "04")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查mesh低功耗设备的wifi是否在线
     */
    public static boolean isMeshLowPowerDeviceWifiOnlie(DeviceBean data) {
        // Returns false when the device has no parent id or the parent cannot be found. Otherwise
        // it requires both the parent's online flag and the device's cloud-online flag.
        if (!TextUtils.isEmpty(data.getParentId())) {
            final DeviceBean parentDev = InnerDeviceCoreProxy.getDeviceBean(data.getParentId());
            if (parentDev != null) {
                if (parentDev.getIsOnline() && data.isCloudOnline()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The order of checks decides the result. Virtual devices and low-power-attribute devices
     * count as online before any flag is read, and only the remaining devices reach the category
     * test.
     */
    public static boolean isMeshOnline(DeviceBean devBean) {
        boolean isOnLine;
        if (devBean.isVirtual()) {
            isOnLine = true;
        } else {
            if (isLowPowerDevice(devBean)) {
                isOnLine = true;
            } else {
                //01运营设备需要判断是否在线
                if (ParseMeshUtils.isMeshLowPowerDevice(devBean)) {
                    isOnLine = ParseMeshUtils.isMeshLowPowerDeviceWifiOnlie(devBean);
                } else {
                    isOnLine = devBean.getIsOnline();
                }
            }
        }
        return isOnLine;
    }

    /**
     * Tests bit 0x1000 of the product attribute. For example, an attribute of 0x1001 returns true
     * and 0x0FFF returns false; a device with no product bean also returns false.
     */
    private static boolean isLowPowerDevice(DeviceBean data) {
        ProductBean productBean = data.getProductBean();
        if (productBean != null) {
            long attribute = data.getProductBean().getAttribute();
            return ((0x1000 & attribute) != 0);
        } else {
            return false;
        }
    }

}
