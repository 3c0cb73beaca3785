/*
 * Turns a new value into the text that DpOperateBean puts under the dp id or the dp code.
 */
package com.calverex.smart.camera.devicecontrol.operate.dp.bean;

import com.calverex.smart.android.device.bean.SchemaBean;

/**
 * A raw dp: sent as its hex text.
 */
public class RawDpOperateBean extends DpOperateBean {
    public RawDpOperateBean(String devId, String dpId, String dpCode, Object dpValue, SchemaBean schemaBean) {
        super(devId, dpId, dpCode, dpValue, schemaBean);
    }

    @Override
    protected Object toDpValue(Object value) {
        // The value's toString is sent unchanged, and a null value becomes the text "null".
        return String.valueOf(value);
    }
}
