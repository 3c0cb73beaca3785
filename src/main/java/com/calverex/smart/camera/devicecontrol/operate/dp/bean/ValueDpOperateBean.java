/*
 * Turns a value dp's input into an int and reads its limits, step, scale and unit from property()
 * by the keys max, min, step, scale and unit.
 */
package com.calverex.smart.camera.devicecontrol.operate.dp.bean;

import com.calverex.smart.android.device.bean.SchemaBean;

/**
 * A value dp: sent as a whole number; its schema gives its limits, step, scale (the multiple) and
 * unit.
 */
public class ValueDpOperateBean extends DpOperateBean {
    public ValueDpOperateBean(String devId, String dpId, String dpCode, Object dpValue, SchemaBean schemaBean) {
        super(devId, dpId, dpCode, dpValue, schemaBean);
    }

    @Override
    protected Object toDpValue(Object value) {
        // A Number is cut to its int part (2.7 gives 2); anything else is trimmed and parsed (" 15
        // " gives 15), and non-numeric text, null included as "null", throws
        // NumberFormatException.
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
    }

    @Override
    public int getMax() {
        return property().getIntValue("max");
    }

    @Override
    public int getMin() {
        return property().getIntValue("min");
    }

    @Override
    public int getStep() {
        return property().getIntValue("step");
    }

    @Override
    public int getMultiple() {
        return property().getIntValue("scale");
    }

    @Override
    public String getUnit() {
        String unit = property().getString("unit");
        // A schema without a unit answers the empty string.
        return unit == null ? "" : unit;
    }
}
