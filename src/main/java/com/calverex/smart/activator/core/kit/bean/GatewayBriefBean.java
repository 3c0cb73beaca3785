package com.calverex.smart.activator.core.kit.bean;

/** The gateway a sub-device is bound under, as the cloud tells it (no id: the sub-device is not bound). */
public class GatewayBriefBean {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
