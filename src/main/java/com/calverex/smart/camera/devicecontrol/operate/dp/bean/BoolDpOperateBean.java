/*
 * Turns any value into the Boolean that DpOperateBean puts into the sent dps.
 */
package com.calverex.smart.camera.devicecontrol.operate.dp.bean;

import com.calverex.smart.android.device.bean.SchemaBean;

/**
 * A bool dp: sent as true or false.
 */
public class BoolDpOperateBean extends DpOperateBean {
    public BoolDpOperateBean(String devId, String dpId, String dpCode, Object dpValue, SchemaBean schemaBean) {
        super(devId, dpId, dpCode, dpValue, schemaBean);
    }

    @Override
    protected Object toDpValue(Object value) {
        // Other input goes through its text, and only "true" in any case gives true, so "1", 1 or
        // null send false.
        return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
    }
}
