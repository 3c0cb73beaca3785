// Stand-in for the device SDK's Bluetooth helper: reads a device's Bluetooth capability bits.
package com.calverex.smart.android.device.utils;

public class ThingBleUtil {

    /** Whether bit {@code bit} is set in a capability given as a decimal number; false for none or not a number. */
    public static boolean parseBleDeviceCapability(String capability, int bit) {
        if (capability == null || capability.isEmpty()) {
            return false;
        }
        try {
            return ((Long.parseLong(capability.trim()) >> bit) & 1L) == 1L;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
