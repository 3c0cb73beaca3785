/*
 * Turns a hex sleep record from a device into one SleepData row per day. resolve reads a
 * three-byte date header and then three-byte segments of stage type, hour and minute; getDayTime
 * and getStampTime build the day and time strings that TimeUtils turns into timestamps. Each
 * segment lasts until the next one starts, and the per-stage durations are summed and stored in
 * minutes. If a row for the same device and day already exists, the new data is dropped.
 */
package com.calverex.smart.health.store;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.bean.model.SleepContent;
import com.calverex.smart.health.bean.watch.SleepData;
import com.calverex.smart.health.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StoreSleep {

    public static void resolve(String devId, Object dps) {
        // Only the first "0x" is removed, so input with or without the prefix is accepted; 12 hex
        // characters is the six-character date header plus one segment.
        String refDps = String.valueOf(dps).replaceFirst("0x", "");
        if (refDps.length() < 12) {
            L.w("health_data_center", "sleep dp length is :" + refDps.length());
            return;
        }

        int wakeUp = 0;
        int lightSleep = 0;
        int deepSleep = 0;
        int remSleep = 0;
        int totalSleep = 0;

        // The first three bytes are year, month and day in hex, so "0C" parses to 12.
        int year = Integer.parseInt(refDps.substring(0, 2), 16);
        int moon = Integer.parseInt(refDps.substring(2, 4), 16);
        int day = Integer.parseInt(refDps.substring(4, 6), 16);
        String dayTime = getDayTime(year, moon, day);
        L.d("health_data_center", "dayTime:" + dayTime);

        List<SleepContent> sleepContentList = new ArrayList<>();
        // Each segment is six hex characters: stage type, hour, then minute.
        for (int i = 6; i < refDps.length(); i += 6) {
            SleepContent sleepContent = new SleepContent();

            int type = Integer.parseInt(refDps.substring(i, i + 2), 16);
            int hour = Integer.parseInt(refDps.substring(i + 2, i + 4), 16);
            int minute = Integer.parseInt(refDps.substring(i + 4, i + 6), 16);

            long startTime = getStampTime(dayTime, hour, minute);
            long preStartTime = 0;
            if (sleepContentList.size() > 0) {
                preStartTime = sleepContentList.get(sleepContentList.size() - 1).startTime;
            }
            // All segment times are built on the header day, so a start earlier than the previous
            // one is taken as past midnight and moved forward a day; for example, a previous start
            // of 23:30 and a current one of 01:15 put this segment at 01:15 on the next day.
            if (preStartTime > startTime && preStartTime != 0) {
                startTime += 24 * 60 * 60 * 1000;
            }
            sleepContent.startTime = startTime;
            sleepContent.type = String.valueOf(type);

            sleepContentList.add(sleepContent);
        }

        // A segment ends where the following one (held in preSleep) starts; the last segment gets
        // zero length, so it only marks the end and adds nothing.
        for (int i = 0; i < sleepContentList.size(); i++) {
            SleepContent curSleep = sleepContentList.get(i);
            SleepContent preSleep = null;
            if (i + 1 < sleepContentList.size()) {
                preSleep = sleepContentList.get(i + 1);
            }

            if (preSleep != null) {
                curSleep.endTime = preSleep.startTime;
            } else {
                curSleep.endTime = curSleep.startTime;
            }

            long interval = curSleep.endTime - curSleep.startTime;
            // Types "0" to "3" add to wakeUp, lightSleep, deepSleep and remSleep; any other type
            // still counts toward totalSleep.
            switch (curSleep.type) {
                case "0":
                    wakeUp += interval;
                    break;
                case "1":
                    lightSleep += interval;
                    break;
                case "2":
                    deepSleep += interval;
                    break;
                case "3":
                    remSleep += interval;
                    break;
            }
            totalSleep += interval;
        }

        SleepData sleepData = new SleepData();

        sleepData.uuid = UUID.randomUUID().toString();
        sleepData.sleepContent = JSON.toJSONString(sleepContentList);
        // The sums are in milliseconds, and integer division by 60000 truncates to whole minutes,
        // so 150000 ms becomes 2.
        sleepData.deepSleep = deepSleep / (60 * 1000);
        sleepData.lightSleep = lightSleep / (60 * 1000);
        sleepData.totalSleep = totalSleep / (60 * 1000);
        sleepData.wakeUp = wakeUp / (60 * 1000);
        sleepData.rem = remSleep / (60 * 1000);
        sleepData.devId = devId;
        // This day key, together with devId, is what the lookup below uses to refuse a second row
        // for the same night.
        sleepData.gmt_create = TimeUtils.getStampDay(dayTime);

        SleepData oldSleep = HealthDataBase.getInstance().getSleepDao().loadData(devId, sleepData.gmt_create);
        if (oldSleep != null) {
            L.w("health_data_center", "sleep Already have data");
            return;
        }
        HealthDataBase.getInstance().getSleepDao().insert(sleepData);
        L.d("health_data_center", "sleepData insert:" + JSONObject.toJSONString(sleepData));
    }

    /**
     * Zero-pads hour and minute and appends them to the day string, so hour 7 and minute 5 add
     * "0705" before TimeUtils.getStampMinute parses the result.
     */
    public static long getStampTime(String dayTime, int hour, int minute) {
        String hourStr = String.valueOf(hour);
        if (hourStr.length() == 1) {
            hourStr = "0" + hourStr;
        }

        String minuteStr = String.valueOf(minute);
        if (minuteStr.length() == 1) {
            minuteStr = "0" + minuteStr;
        }

        String time = dayTime + hourStr + minuteStr;
        return TimeUtils.getStampMinute(time);
    }

    /**
     * Prefixes "20" to the year and zero-pads month and day to two digits, so moon 3 and day 9 end
     * the string with "0309".
     */
    public static String getDayTime(int year, int moon, int day) {
        String yearStr = "20" + year;

        String moonStr = String.valueOf(moon);
        if (moonStr.length() == 1) {
            moonStr = "0" + moonStr;
        }

        String dayStr = String.valueOf(day);
        if (dayStr.length() == 1) {
            dayStr = "0" + dayStr;
        }

        return yearStr + moonStr + dayStr;
    }

}
