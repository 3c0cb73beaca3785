package com.calverex.smart.camera.devicecontrol.operate.dp.bean;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.bean.SchemaBean;

import java.util.HashMap;
import java.util.Map;

/**
 * A dp of one device with its schema: its id and code, the value it has now, and the dps to send
 * for a new value (by id or by code). Each schema type says how a value is sent.
 */
public abstract class DpOperateBean {
    protected final String devId;
    protected final String dpId;
    protected final String dpCode;
    protected final SchemaBean schemaBean;
    private Object curDpValue;

    public DpOperateBean(String devId, String dpId, String dpCode, Object dpValue, SchemaBean schemaBean) {
        this.devId = devId;
        this.dpId = dpId;
        this.dpCode = dpCode;
        this.curDpValue = dpValue;
        this.schemaBean = schemaBean;
    }

    /** The value as the device takes it for this schema type. */
    protected abstract Object toDpValue(Object value);

    public String getDps(Object value) {
        JSONObject dps = new JSONObject();
        dps.put(dpId, toDpValue(value));
        return dps.toJSONString();
    }

    public Map<String, Object> getDpsMap(Object value) {
        Map<String, Object> dps = new HashMap<>();
        dps.put(dpCode, toDpValue(value));
        return dps;
    }

    public Object getCurDpValue() {
        return curDpValue;
    }

    public void setCurDpValue(Object value) {
        curDpValue = value;
    }

    public String getDpId() {
        return dpId;
    }

    /** The schema's property JSON (limits of a value dp, range of an enum dp). */
    protected JSONObject property() {
        try {
            JSONObject property = schemaBean == null || schemaBean.property == null ? null : JSONObject.parseObject(schemaBean.property);
            return property == null ? new JSONObject() : property;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    public int getMax() {
        return -1;
    }

    public int getMin() {
        return -1;
    }

    public int getStep() {
        return -1;
    }

    public int getMultiple() {
        return 0;
    }

    public String getUnit() {
        return "";
    }
}
