package com.calverex.smart.commonbiz.bean;

import java.util.List;

/** An enum dp's schema property: its values as they are sent. */
public class EnumSchemaExBean {
    private String type;
    private List<Object> range;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Object> getRange() {
        return range;
    }

    public void setRange(List<Object> range) {
        this.range = range;
    }
}
