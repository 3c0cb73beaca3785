package com.calverex.smart.panel.usecase.panelmore.bean;

/**
 * The signal strength bound the cloud gives for a device: a reading above it is good.
 */
public class RssiExtremityBean {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
