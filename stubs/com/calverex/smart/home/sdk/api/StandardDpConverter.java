// Stand-in for the home SDK's dp converter: a device's dps by id turned into dps by code.
package com.calverex.smart.home.sdk.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class StandardDpConverter {
    private final IThingHomeDataManager data;

    public StandardDpConverter(IThingHomeDataManager data) {
        this.data = data;
    }

    /** dpStr: JSON of dp id to value; the result keys each value by the dp's code (ids the product lacks are left out). */
    public Map<String, Object> convertIdToCodeMap(String dpStr, String devId) {
        Map<String, Object> result = new HashMap<>();
        DeviceBean device = data.getDeviceBean(devId);
        JSONObject dps;
        try {
            dps = JSON.parseObject(dpStr);
        } catch (RuntimeException e) {
            dps = null;
        }
        if (device == null || dps == null) return result;
        Map<String, SchemaBean> schema = device.getSchemaMap();
        for (String id : dps.keySet()) {
            SchemaBean s = schema == null ? null : schema.get(id);
            if (s != null && s.getCode() != null) result.put(s.getCode(), dps.get(id));
        }
        return result;
    }
}
