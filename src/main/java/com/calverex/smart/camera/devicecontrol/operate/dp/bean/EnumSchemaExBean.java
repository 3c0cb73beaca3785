/*
 * Plain holder that a parsed enum schema property fills through its setters; nothing here checks
 * the type or the range.
 */
package com.calverex.smart.camera.devicecontrol.operate.dp.bean;

import java.util.List;

/**
 * The schema property of an enum dp: {"type":"enum","range":["0","1",...]}.
 */
public class EnumSchemaExBean {

    private String type;
    /**
     * Allowed values as text; null until setRange is called.
     */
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
