// Stand-in for the device SDK's dp access modes (read-write, read-only, write-only).
package com.calverex.smart.android.device.enums;

public enum ModeEnum {
    RW("rw"),
    RO("ro"),
    WR("wr");

    private final String type;

    ModeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
