/*
 * Collects device and environment values attached to statistic records: always the environment and
 * the current UTC time, and, when needProfileInfo is true, brand, memory and disk usage, and CPU
 * ABI and board values.
 */
package com.calverex.smart.statsdk;

import android.os.Build;
import android.os.SystemClock;

import com.calverex.smart.statsdk.utils.PhoneUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

class PhoneInfo {

    private PhoneInfo() {
    }

    public static Map<String, Object> getInfo(boolean needProfileInfo) {
        Map<String, Object> infos = new HashMap<>(12);
        infos.put("env", AnalysisManager.getEnv());

        String utcDate;
        // A new formatter per call avoids sharing SimpleDateFormat across threads; the pattern
        // gives date and time to the second, with no zone suffix.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        utcDate = sdf.format(new Date(System.currentTimeMillis()));

        infos.put("utc", utcDate);

        if (!needProfileInfo) {
            return infos;
        }

        infos.put("brand", Build.BRAND);
        infos.put("cpuUsage", "");
        // 内存占用
        infos.put("memoryUsage", PhoneUtils.getMemoryUsage());
        infos.put("fps", "");
        // 应用启动耗时
        infos.put("appStartTimeConsuming", String.valueOf(SystemClock.currentThreadTimeMillis()));
        // 磁盘空间使用情况
        infos.put("disk", PhoneUtils.getDiskUsage());

        infos.put("cpuArch", Build.CPU_ABI);
        infos.put("branch", Build.BOARD);
        return infos;
    }
}
