package com.calverex.smart.ipc.panelmore.bean;

/**
 * One storage of an NVR or base station: its bit in the dp's bit mask (0 = the first disk), its
 * name and that bit's value.
 */
public class StorageSupportBean {

    private final int bit;
    private final String devName;
    private final int bitValue;

    public StorageSupportBean(int bit, String devName, int bitValue) {
        this.bit = bit;
        this.devName = devName;
        this.bitValue = bitValue;
    }

    public int getBit() {
        return bit;
    }

    public String getDevName() {
        return devName;
    }

    public int getBitValue() {
        return bitValue;
    }

    @Override
    public String toString() {
        return "StorageSupportBean{bit=" + bit + ", devName='" + devName + "', bitValue=" + bitValue + '}';
    }
}
