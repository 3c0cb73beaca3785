package com.zenlanex.smart.gzlminiapp.core.track;

import android.app.ActivityManager;
import android.content.Context;

/**
 * How capable the phone is (memory and cores), for tracking and for how long the loading page
 * waits.
 */
public final class DeviceUtil {

    public enum LEVEL {
        HIGH("high"),
        MIDDLE("middle"),
        LOW("low"),
        UN_KNOW("unknown");

        private final String name;

        LEVEL(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private static final long GB = 1024L * 1024L * 1024L;

    private DeviceUtil() {
    }

    public static LEVEL getLevel(Context context) {
        long total = totalMemory(context);
        if (total <= 0) {
            return LEVEL.UN_KNOW;
        }
        int cores = Runtime.getRuntime().availableProcessors();
        if (total >= 6 * GB && cores >= 8) {
            return LEVEL.HIGH;
        }
        if (total >= 4 * GB && cores >= 4) {
            return LEVEL.MIDDLE;
        }
        return LEVEL.LOW;
    }

    /**
     * Whether more than the given number of gigabytes of memory are still free.
     */
    public static boolean isMemoryLarge(Context context, int gigabytes) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info != null && info.availMem > gigabytes * GB;
    }

    private static long totalMemory(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info == null ? 0 : info.totalMem;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }
}
