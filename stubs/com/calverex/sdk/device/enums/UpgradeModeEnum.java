// Stand-in for the device SDK's upgrade modes: a firmware upgrade, or a move to another product (PID).
package com.calverex.sdk.device.enums;

public enum UpgradeModeEnum {
    FIRMWARE(0),
    PID(1);

    public final int mode;

    UpgradeModeEnum(int mode) {
        this.mode = mode;
    }
}
