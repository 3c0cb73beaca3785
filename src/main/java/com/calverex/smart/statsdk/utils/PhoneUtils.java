/*
 * Formats heap and data-partition usage as one-decimal percentages, with an empty string when a
 * value can't be measured.
 */
package com.calverex.smart.statsdk.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Memory and disk use of the phone for performance events, as percentages ("37.5%").
 */
public final class PhoneUtils {
    private PhoneUtils() {
    }

    public static String getMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        // This is heap used over the VM's maximum heap, not device RAM; e.g. 48 MB used of 256 MB
        // gives "18.8%".
        long used = runtime.totalMemory() - runtime.freeMemory();
        return percent(used, runtime.maxMemory());
    }

    public static String getDiskUsage() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long total = stat.getTotalBytes();
            // Used space on the data partition is total bytes minus available bytes.
            return percent(total - stat.getAvailableBytes(), total);
        } catch (Exception e) {
            return "";
        }
    }

    private static String percent(long part, long whole) {
        // A zero or negative whole gives an empty string instead of dividing by zero.
        if (whole <= 0) {
            return "";
        }
        // Locale.US keeps a dot as the decimal separator whatever the device's locale.
        return String.format(java.util.Locale.US, "%.1f%%", part * 100.0 / whole);
    }
}
