package com.calverex.sensor.dataCenter.ble.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The dps of one stored record the device sends over its data channel, keyed by dp id:
 * 1 temperature, 2 humidity (raw values, see the schema's scale).
 */
public class BleSdkDataInfoBean {
    @JSONField(name = "1")
    private Integer temValue;
    @JSONField(name = "2")
    private Integer humValue;

    public Integer getTemValue() {
        return temValue;
    }

    public void setTemValue(Integer temValue) {
        this.temValue = temValue;
    }

    public Integer getHumValue() {
        return humValue;
    }

    public void setHumValue(Integer humValue) {
        this.humValue = humValue;
    }
}
