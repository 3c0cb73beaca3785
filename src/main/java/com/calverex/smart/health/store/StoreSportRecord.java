/*
 * Decodes one hex sport record from a device and stores it as a SportData row. resolve reads
 * fixed-width hex fields with rawToInteger and builds the start time through getStartTime and
 * strToInt. The device type code is mapped through BandSportTypeEnum to a sport code and a health
 * record code. A record already stored for the same device and start time is skipped. Any
 * exception during parsing or storing is logged, and that record is dropped.
 */
package com.calverex.smart.health.store;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.bean.watch.SportData;
import com.calverex.smart.health.store.sport.BandSportTypeEnum;
import com.calverex.smart.health.store.sport.BandSportTypeRecordTypeMappingEnum;
import com.calverex.smart.health.utils.TimeUtils;

import java.util.UUID;

public class StoreSportRecord {

    public static void resolve(String devId,Object dps) {
        try {
            String refDps = String.valueOf(dps).replaceFirst("0x", "");
            if (refDps.length() < 30) {
                L.w("health_data_center", "sleep dp length is :" + refDps.length());
                return;
            }

            // Field layout in hex characters: type 0-2, start time 2-14, duration 14-22, distance
            // 22-30, calories 30-38, steps 38-46, then one byte each for max, average and min
            // heart rate.
            int type = rawToInteger(refDps, 0, 2);

            long startTime = getStartTime(refDps.substring(2, 14));
            int sportTime = rawToInteger(refDps, 14, 22);
            int distance = rawToInteger(refDps, 22, 30);
            int calories = rawToInteger(refDps, 30, 38);
            int stepCount = rawToInteger(refDps, 38, 46);

            int maxRate = rawToInteger(refDps, 46, 48);
            int avgRate = rawToInteger(refDps, 48, 50);
            int minRate = rawToInteger(refDps, 50, 52);

            SportData sportData = new SportData();
            sportData.devId = devId;
            sportData.uuid = UUID.randomUUID().toString();
            sportData.type = type;
            sportData.sportType = BandSportTypeEnum.getByValue(type).getCode();
            sportData.healthType = BandSportTypeRecordTypeMappingEnum.getHealthSportRecordType(
                    BandSportTypeEnum.getByValue(type)).getCode();
            sportData.startTime = startTime;
            sportData.sportTime = sportTime;
            sportData.distance = distance;
            sportData.calories = calories;
            sportData.stepCount = stepCount;

            sportData.maxRate = maxRate;
            sportData.minRate = minRate;
            sportData.avgRate = avgRate;
            // sportTime is multiplied by 1000 to match startTime's unit, so a 90-unit session ends
            // 90000 after its start.
            sportData.endTime = sportTime * 1000L + startTime;

            // The duplicate check is keyed on devId and the parsed start time, not on the random
            // uuid.
            SportData oldData = HealthDataBase.getInstance().getSportDao().loadData(devId, startTime);
            if (oldData != null) {
                L.w("health_data_center", "sleep Already have data");
                return;
            }

            HealthDataBase.getInstance().getSportDao().insert(sportData);
            L.d("health_data_center","insert: "+ JSONObject.toJSONString(sportData));

        } catch (Exception e) {
            e.printStackTrace();
            L.e("health_data_center",e.getMessage());
        }
    }


    private static int rawToInteger(String refDps, int start, int end) {
        return Integer.parseInt(refDps.substring(start, end), 16);
    }

    /**
     * Each of the six bytes is converted to decimal and padded to two digits, so "05" stays "05"
     * and "1E" becomes "30". The first byte gets "20" in front, giving a year-to-second string for
     * TimeUtils.getStampSecond.
     */
    private static long getStartTime(String time) {
        StringBuilder startTime = new StringBuilder();
        for (int i = 0; i < time.length(); i += 2) {
            String item = strToInt(time.substring(i, i + 2));
            if (item.length() == 1) {
                item = "0" + item;
            }
            if (i == 0) {
                item = "20" + item;
            }
            startTime.append(item);
        }
        String sportTime = String.valueOf(startTime);
        L.d("health_data_center", "sportTime:" + sportTime);
        return TimeUtils.getStampSecond(sportTime);
    }

    private static String strToInt(String time) {
        return String.valueOf(Integer.parseInt(time, 16));
    }

}
