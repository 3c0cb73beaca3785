/*
 * Parses data points reported by a sport device and keeps the current workout's state in static
 * fields shared by every caller. resolve first handles an exercise_control value, which starts,
 * pauses, continues or ends a workout through SportManagerService. It then records heart rate and
 * blood oxygen samples while isSportStart is true. Heart rate samples update the current, min, max
 * and average values over all samples kept since the last reset.
 */
package com.calverex.smart.messagepush.sport;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.messagepush.api.SportManagerService;
import com.calverex.smart.messagepush.impl.ExerciseType;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 运动功能 dps 解析处理
 */
public class SportDpsParse {

    public static final String SPORT_HEART_RATE = "heart_rate";
    public static final String SPORT_EXERCISE_CONTROL = "exercise_control";
    public static final String SPORT_EXERCISE_TYPE = "exercise_type";
    public static final String SPORT_EXERCISE_REALTIME = "exercise_realtime";
    public static final String SPORT_BLOOD_OXYGEN = "blood_oxygen";
    public static final String SPORT_CONTROL_START = "start";
    public static final String SPORT_CONTROL_PAUSE = "pause";
    public static final String SPORT_CONTROL_CONTINUE = "continue";
    public static final String SPORT_CONTROL_END = "end";

    /**
     * Running heart rate stats for the current workout; 0 means no sample yet, and minRate relies
     * on that.
     */
    public static int minRate = 0;
    public static int maxRate = 0;
    public static int avgRate = 0;
    public static int curRate = 0;
    /**
     * Samples keyed by arrival time in milliseconds, kept in insertion order. Two samples arriving
     * in the same millisecond share a key, so the later one replaces the earlier.
     */
    public static final LinkedHashMap<Long, Integer> avgRateMap = new LinkedHashMap<>();
    public static final LinkedHashMap<Long, Integer> bloodOxygenMap = new LinkedHashMap<>();
    /**
     * Gates sample recording in resolve. Start and continue set it; pause and end clear it.
     */
    public static boolean isSportStart = false;

    public static void resolve(String gwId, HashMap<String, Object> dps) {
        L.i("MessagePush_TAG", "dps:" + JSON.toJSONString(dps) + ", isSportStart:" + isSportStart);
        // 运动控制
        if (dps.get(SPORT_EXERCISE_CONTROL) != null) {
            String control = String.valueOf(dps.get(SPORT_EXERCISE_CONTROL));
            L.i("MessagePush_TAG", "resolve:" + control);
            // A start message with exactly two entries, control and a type, launches a workout of
            // that type. A start with any other entry count goes to setControl, which resets stats
            // and sets the flag but never calls startRunning.
            if (SPORT_CONTROL_START.equals(control) && dps.size() == 2 && dps.get(SPORT_EXERCISE_TYPE) != null) {
                String exerciseType = String.valueOf(dps.get(SPORT_EXERCISE_TYPE));
                L.i("MessagePush_TAG", "exerciseType:" + exerciseType);
                ExerciseType type = ExerciseType.getTypeByForDevice(exerciseType);  // 启动运动
                // For a type the device mapping doesn't know, the stats and flag stay as they were
                // and no workout starts.
                if (type == null) {
                    return;
                }
                // Clearing before setting the flag keeps samples from an earlier workout out of
                // this one's stats.
                resetHartRate();
                isSportStart = true;
                startRunning(gwId, type.getForPanel());
            } else {
                setControl(gwId, control);
            }
        }

        //心率
        if (dps.get(SPORT_HEART_RATE) != null && isSportStart) {
            try {
                String rateStr = String.valueOf(dps.get(SPORT_HEART_RATE));
                int rate = Integer.parseInt(rateStr);
                curRate = rate;
                avgRateMap.put(System.currentTimeMillis(), rate);
                if (rate > maxRate) {
                    maxRate = rate;
                }
                // With minRate 0 the first sample always sets it. For example, samples 80, 72 and
                // 90 give min 72, max 90 and average 242/3 = 80.
                if (minRate == 0 || minRate > rate) {
                    minRate = rate;
                }
                avgRate = calculateAverage();
                L.i("MessagePush_TAG", "maxRate:" + maxRate + ", minRate:" + minRate
                        + ", avgRate:" + avgRate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 血氧
        if (dps.get(SPORT_BLOOD_OXYGEN) != null && isSportStart) {
            try {
                String bloodOxygen = String.valueOf(dps.get(SPORT_BLOOD_OXYGEN));
                int oxygen = Integer.parseInt(bloodOxygen);
                bloodOxygenMap.put(System.currentTimeMillis(), oxygen);
                L.i("MessagePush_TAG", "bloodOxygen:" + bloodOxygen);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Integer mean of every stored sample, with the fraction dropped; for example 70 and 75 give
     * 145/2 = 72.
     */
    private static int calculateAverage() {
        LinkedHashMap<Long, Integer> copyHeartMap = avgRateMap;
        int size = copyHeartMap.size();
        int sum = 0;
        for (int value : copyHeartMap.values()) {
            sum += value;
        }
        L.i("MessagePush_TAG", "avgRateMap size:" + size + ", sum:" + sum);
        return sum / size;
    }

    private static void setControl(String gwId, String control) {
        if (TextUtils.isEmpty(control)) {
            return;
        }
        // Any control value other than these four is ignored.
        switch (control) {
            case SPORT_CONTROL_START:
                resetHartRate();
                isSportStart = true;
                break;
            case SPORT_CONTROL_PAUSE:
                isSportStart = false;
                pauseRunning(gwId);
                break;
            case SPORT_CONTROL_CONTINUE:
                isSportStart = true;
                continueRunning(gwId);
                break;
            case SPORT_CONTROL_END:
                isSportStart = false;
                endRunning(gwId);
                break;
        }
    }

    /**
     * Clears both sample maps and all four stats, but leaves isSportStart for callers to set.
     */
    public static void resetHartRate() {
        L.i("MessagePush_TAG", "resetHartRate");
        avgRateMap.clear();
        bloodOxygenMap.clear();
        minRate = 0;
        maxRate = 0;
        avgRate = 0;
        curRate = 0;
    }

    /**
     * Each of these helpers looks up SportManagerService by interface name and does nothing when
     * the lookup returns null.
     */
    private static void startRunning(String gwId, String runningMode) {
        SportManagerService sportManagerService =
                (SportManagerService) MicroContext.getServiceManager().findServiceByInterface(SportManagerService.class.getName());
        if (sportManagerService != null) {
            sportManagerService.startRunning(gwId, runningMode);
        }
    }

    private static void endRunning(String gwId) {
        SportManagerService sportManagerService =
                (SportManagerService) MicroContext.getServiceManager().findServiceByInterface(SportManagerService.class.getName());
        if (sportManagerService != null) {
            // endRunning is given null as its second argument.
            sportManagerService.endRunning(gwId, null);
        }
    }

    private static void pauseRunning(String gwId) {
        SportManagerService sportManagerService =
                (SportManagerService) MicroContext.getServiceManager().findServiceByInterface(SportManagerService.class.getName());
        if (sportManagerService != null) {
            sportManagerService.pauseRunning(gwId);
        }
    }

    private static void continueRunning(String gwId) {
        SportManagerService sportManagerService =
                (SportManagerService) MicroContext.getServiceManager().findServiceByInterface(SportManagerService.class.getName());
        if (sportManagerService != null) {
            sportManagerService.continueRunning(gwId);
        }
    }
}
