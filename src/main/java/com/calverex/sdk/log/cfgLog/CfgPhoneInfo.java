/*
 * Builds the info map attached to each event: build type and current UTC time always, and brand,
 * memory, disk, CPU ABI and board fields only when requireMore is true.
 */
package com.calverex.sdk.log.cfgLog;

import com.calverex.smart.statsdk.utils.PhoneUtils;
import android.os.Build;
import android.os.SystemClock;

import com.calverex.smart.android.base.ThingSmartSdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

class CfgPhoneInfo {

    private CfgPhoneInfo() {
    }

    public static Map<String, Object> getInfo(boolean requireMore) {
        Map<String, Object> info = new HashMap<>(12);
        info.put("env", ThingSmartSdk.isDebug() ? "Debug" : "Release");

        // A new formatter on each call; the time is written as year-month-day
        // hours:minutes:seconds in 24-hour form, in UTC whatever the device time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        info.put("utc", sdf.format(new Date(System.currentTimeMillis())));

        if (!requireMore) {
            return info;
        }

        info.put("brand", android.os.Build.BRAND);
        // cpuUsage and fps are sent as empty strings.
        info.put("cpuUsage", "");
        info.put("memoryUsage", PhoneUtils.getMemoryUsage());
        info.put("fps", "");
        // The value is the calling thread's CPU time in milliseconds.
        info.put("appStartTimeConsuming", String.valueOf(SystemClock.currentThreadTimeMillis()));
        info.put("disk", PhoneUtils.getDiskUsage());
        info.put("cpuArch", android.os.Build.CPU_ABI);
        info.put("branch", android.os.Build.BOARD);

        return info;
    }

}
