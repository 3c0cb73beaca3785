// Stand-in for the BLE SDK's enum dp schema property: {"type":"enum","range":["0","1",...]}.
package com.calverex.sdk.ble.core.bean;

import java.util.List;

public class EnumSchemaExBean {
    private String type;
    private List<String> range;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getRange() {
        return range;
    }

    public void setRange(List<String> range) {
        this.range = range;
    }
}
