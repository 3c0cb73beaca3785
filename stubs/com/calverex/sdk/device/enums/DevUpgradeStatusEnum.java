// Stand-in for the device SDK's firmware upgrade states (the number each state reports as).
package com.calverex.sdk.device.enums;

public enum DevUpgradeStatusEnum {
    UPGRADING(2),
    SUCCESS(3),
    FAILURE(4),
    WAITING_WAKE_UP(5),
    TIMEOUT(7),
    QUEUING(13),
    OTA_DEVICE_PID_TYPE(15),
    PREPARING(100);

    private final int status;

    DevUpgradeStatusEnum(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
