// Stand-in for the SDK's bean of a string data point's schema property: its maximum length.
package com.calverex.smart.android.device.bean;

public class StringSchemaBean {
    private String type;
    private int maxlen;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMaxlen() {
        return maxlen;
    }

    public void setMaxlen(int maxlen) {
        this.maxlen = maxlen;
    }
}
