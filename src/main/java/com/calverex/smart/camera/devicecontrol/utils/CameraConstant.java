package com.calverex.smart.camera.devicecontrol.utils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean;

import java.util.List;
import java.util.Map;

/**
 * What a camera's schema says of its dps, as its settings pages read it.
 */
public final class CameraConstant {

    private CameraConstant() {
    }

    /** The values an enum dp of the camera takes (its schema's range), or null when it has none. */
    public static List<String> getEnumModeRang(CameraDeviceBean cameraDeviceBean, String dpCode) {
        if (cameraDeviceBean == null || cameraDeviceBean.getDeviceBean() == null) {
            return null;
        }
        Map<String, SchemaBean> schemas = cameraDeviceBean.getSchemaMap();
        SchemaBean schema = schemas == null ? null : schemas.get(dpCode);
        if (schema == null || schema.property == null) {
            return null;
        }
        EnumSchemaExBean bean = JSON.parseObject(schema.property, EnumSchemaExBean.class);
        return bean == null ? null : bean.getRange();
    }
}
