/*
 * Generates fake scale readings for a device. demo pushes 50 random entries to
 * StoreTzc.onScaleDpUpdate, and each one is timestamped at a random moment between two fixed dates
 * through demoRandomDate and random.
 */
package com.calverex.smart.health.utils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.store.StoreTzc;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class DemoUtils {
    public static void demo(String devId) {
        L.d("health_data_center", "DemoUtils devId:" + devId);
        SecureRandom rand = new SecureRandom();
        for (int i = 0; i < 50; i++) {
            Map<String, Object> item = new HashMap<>();
            // Each range comes from nextInt(n) + 1 + base: body_r is 501 to 600, weight is 5001 to
            // 6000 and heart_rate is 51 to 100.
            item.put("body_r", rand.nextInt(100) + 1 + 500);
            item.put("weight", rand.nextInt(1000) + 1 + 5000);
            item.put("heart_rate", rand.nextInt(50) + 1 + 50);
            StoreTzc.onScaleDpUpdate(devId, item, demoRandomDate("2022-07-01", "2022-07-04"));
        }
    }

    /**
     * Returns the current time instead of a random one in three cases: either date fails to parse,
     * either date is null, or the start is not before the end. Parse failures arrive as an
     * exception caught below.
     */
    public static long demoRandomDate(String beginDate, String endDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date start = format.parse(beginDate);
            Date end = format.parse(endDate);
            if (Objects.isNull(start) || Objects.isNull(end)) {
                return System.currentTimeMillis();
            }

            if (start.getTime() >= end.getTime()) {
                return System.currentTimeMillis();
            }
            return random(start.getTime(), end.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    public static long random(int day) {
        // The long literal makes the product a long, so day = 3 goes back 259200000 ms without int
        // overflow.
        return random(System.currentTimeMillis() - day * 86400000L, System.currentTimeMillis());
    }

    public static long random(long begin, long end) {
        long rtn = (long) (Math.random() * (end - begin)) + begin;
        // A draw that lands exactly on begin is retried, so the result lies strictly between the
        // two bounds.
        if (rtn == begin || rtn == end) {
            return random(begin, end);
        }
        return rtn;
    }
}
