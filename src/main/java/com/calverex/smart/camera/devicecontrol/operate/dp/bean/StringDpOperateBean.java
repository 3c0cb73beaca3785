/*
 * Turns a new value into the text that DpOperateBean sends for a string dp, by id or by code.
 */
package com.calverex.smart.camera.devicecontrol.operate.dp.bean;

import com.calverex.smart.android.device.bean.SchemaBean;

/**
 * A string dp: sent as text.
 */
public class StringDpOperateBean extends DpOperateBean {
    public StringDpOperateBean(String devId, String dpId, String dpCode, Object dpValue, SchemaBean schemaBean) {
        super(devId, dpId, dpCode, dpValue, schemaBean);
    }

    @Override
    protected Object toDpValue(Object value) {
        // Any object becomes its toString text, and a null value is sent as the text "null".
        return String.valueOf(value);
    }
}
