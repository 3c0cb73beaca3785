package com.calverex.smart.dp.extended.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's answer to a key point query: the device (bizId) and its value-added capabilities.
 */
public class DpCapabilityEx implements Serializable {
    private String bizId;
    private List<DpCapability> vasInfo;

    /** One capability for each kind of rule there is (colour temperature, brightness). */
    public static List<DpCapability> createAll() {
        List<DpCapability> all = new ArrayList<>();
        all.add(new DpCapability("temp_value"));
        all.add(new DpCapability("bright_value"));
        return all;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public List<DpCapability> getVasInfo() {
        return vasInfo;
    }

    public void setVasInfo(List<DpCapability> vasInfo) {
        this.vasInfo = vasInfo;
    }
}
