package com.calverex.smart.health.connect.api.bean;

/**
 * One measurement a panel hands over for the phone's health platform: the device category, the dp
 * code (see Constant), its value and when it was measured (ms).
 */
public class RecordData {
    public String category;
    public String code;
    public String value;
    public long time;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
