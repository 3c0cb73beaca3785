package com.calverex.smart.commonbiz.shortcut.device.domain.exception;

/**
 * The launcher would not pin a device's shortcut.
 */
public class PinDeviceShortcutFailedException extends Exception {
    public PinDeviceShortcutFailedException() {
        super("The device shortcut could not be pinned");
    }
}
