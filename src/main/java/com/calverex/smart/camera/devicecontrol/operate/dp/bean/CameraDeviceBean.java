package com.calverex.smart.camera.devicecontrol.operate.dp.bean;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * A camera as its dp operators read it: its device bean and the device's schema by dp code.
 */
public class CameraDeviceBean {
    private DeviceBean deviceBean;

    public CameraDeviceBean() {
    }

    public CameraDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public String getDevId() {
        return deviceBean.getDevId();
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    /** The schema keyed by dp code (null when the device has none). */
    public Map<String, SchemaBean> getSchemaMap() {
        Map<String, SchemaBean> byId = deviceBean.getSchemaMap();
        if (byId == null) {
            return null;
        }
        Map<String, SchemaBean> byCode = new java.util.HashMap<>();
        for (SchemaBean schema : byId.values()) {
            byCode.put(schema.code, schema);
        }
        return byCode;
    }
}
