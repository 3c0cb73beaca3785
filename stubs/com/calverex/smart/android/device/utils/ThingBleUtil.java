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

    /** A MAC as the system's Bluetooth stack writes it: upper case, colon separated ("aabbccddeeff" -> "AA:BB:CC:DD:EE:FF"). */
    public static String convertMac(String mac) {
        if (mac == null) return null;
        String hex = mac.replace(":", "").replace("-", "").toUpperCase(java.util.Locale.ROOT);
        if (hex.length() != 12) return mac.toUpperCase(java.util.Locale.ROOT);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) b.append(':');
            b.append(hex, i, i + 2);
        }
        return b.toString();
    }
}
