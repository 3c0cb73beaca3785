package com.calverex.smart.panel.usecase.panelmore.bean;

import java.util.Map;

/**
 * A device's record as the cloud's device query answers it: its meta says what the device supports
 * (e.g. "supportLogUpd").
 */
public class DevInfoBean {
    private Map<String, Object> meta;

    public Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }
}
