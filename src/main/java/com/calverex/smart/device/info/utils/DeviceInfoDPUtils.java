/*
 * Resolves a data point code to its id by scanning the schema map of the device's product. It then
 * reads that id's current value from the device's dps map and returns it as a string.
 */
package com.calverex.smart.device.info.utils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class DeviceInfoDPUtils {

    public static final String TAG = "DeviceInfoDPUtils";


    /**
     * 获取 dpId by dpCode
     *
     * @return dpId
     */
    public static String getDpIdByDpCode(String dpCode, DeviceBean deviceBean) {
        Map<String, SchemaBean> schemaBeanMap = null;
        // Any exception in this chain, such as a null product or schema, is logged and then
        // treated the same as an empty schema map.
        try {
            schemaBeanMap = deviceBean.getProductBean().getSchemaInfo().getSchemaMap();
        } catch (Exception ex) {
            L.d(TAG, "getDpIdByDpCode getSchemaMap abnormal devId:" + deviceBean.devId
                    + ", ex:" + ex.getMessage());
        }
        if (schemaBeanMap == null || schemaBeanMap.size() == 0) {
            L.d(TAG, "getDpIdByDpCode schemaBeanMap is empty devId:" + deviceBean.devId);
        } else {
            // The first key in the map's iteration order whose schema code matches is returned.
            // dpCode must be non-null, since equals is called on it.
            for (String dpId : schemaBeanMap.keySet()) {
                SchemaBean schemaBean = schemaBeanMap.get(dpId);
                if (schemaBean == null) {
                    continue;
                }
                if (dpCode.equals(schemaBean.code)) {
                    return dpId;
                }

            }
        }
        return null;
    }

    public static String getDpByDpCode(String dpCode, DeviceBean deviceBean) {
        String dpId = getDpIdByDpCode(dpCode, deviceBean);
        if (null == dpId)
            return null;
        // Concatenating with "" turns any value into text. A dp id with no stored value gives the
        // string "null", not null.
        return deviceBean.getDps().get(dpId) + "";
    }
}
