package com.calverex.smart.camera.devicecontrol.operate.dp.bean;

import com.calverex.smart.android.device.bean.SchemaBean;

/**
 * An enum dp: sent as the text of one of its range's values.
 */
public class EnumDpOperateBean extends DpOperateBean {
    public EnumDpOperateBean(String devId, String dpId, String dpCode, Object dpValue, SchemaBean schemaBean) {
        super(devId, dpId, dpCode, dpValue, schemaBean);
    }

    @Override
    protected Object toDpValue(Object value) {
        return String.valueOf(value);
    }
}
