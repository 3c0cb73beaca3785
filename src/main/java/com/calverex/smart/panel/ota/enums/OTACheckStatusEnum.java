package com.calverex.smart.panel.ota.enums;

/**
 * Where a device's firmware upgrade stands after a check.
 */
public enum OTACheckStatusEnum {
    /** the firmware is current */
    NO_NEW_VERSION,
    /** a new firmware waits to be installed */
    READY,
    /** the upgrade is scheduled and waits for its turn */
    PENDING,
    /** the device is upgrading */
    UPDATING,
    /** the upgrade waits for the sleeping device to wake */
    WAIT_FOR_WAKING
}
