package com.calverex.smart.panel.ota.api;

/** A device's firmware upgrade logic as a panel's automatic check runs it. */
public interface IFirmwareUpgrade {

    /** Asks what the cloud offers the device; a new firmware is offered to the user. */
    void autoCheck();
}
