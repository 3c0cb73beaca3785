/*
 * Turns device data-point reports into stored health records. resolveBigData works on an IO
 * thread: it converts each report's timestamp to milliseconds, maps each dp id to a dp code,
 * decodes the codes listed by BigDataUtils, and passes the map to resolve. resolve sends sleep and
 * exercise reports to their own stores. Otherwise it walks the config entries: "simple" entries go
 * through sendSimple and sendStoreHistory, and "algorithm" entries whose code starts with
 * "jump_rope_" go to StoreRope. saveStoreDataCount is where both paths end: it skips numeric
 * zeros, writes one raw row and, for numeric values, updates the hourly and daily aggregate rows.
 */
package com.calverex.smart.health.store;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.ble.core.protocol.entity.ChannelDataDps;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.atop.bean.ConfigDetailVO;
import com.calverex.smart.health.atop.bean.LocalConfigBean;
import com.calverex.smart.health.atop.bean.SmartHealthSimpleVO;
import com.calverex.smart.health.atop.bean.StatisticsDimensionVO;
import com.calverex.smart.health.bean.common.CommonData;
import com.calverex.smart.health.bean.common.CommonDayData;
import com.calverex.smart.health.bean.common.CommonHourData;
import com.calverex.smart.health.utils.BigDataUtils;
import com.calverex.smart.health.utils.TimeUtils;
import com.calverex.smart.health.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StoreCommon {

    /**
     * Returns at once and does the parsing and storing later on an IO thread, so the caller gets
     * no result or error back. A null config is logged and nothing is queued; the list is read
     * only when the task runs.
     */
    public static void resolveBigData(String devId, List<ChannelDataDps> channelDataDps, LocalConfigBean configBean) {
        if (configBean == null) {
            L.w("health_data_center", "LocalConfigBean is null");
            return;
        }
        L.d("health_data_center", "resolveBigData: " + JSONObject.toJSONString(channelDataDps));
        ThreadEnv.io().execute(() ->
        {
            long time = 0;
            for (ChannelDataDps dataDps : channelDataDps) {
                String timeStr = dataDps.getDpsTime();
                // A ten-digit timestamp is taken as seconds and scaled to milliseconds, e.g.
                // "1234567890" becomes 1234567890000; any other length is used as is.
                time = Long.parseLong(timeStr);
                if (timeStr.length() == 10) {
                    time = time * 1000;
                }
                JSONObject dpsObject = JSONObject.parseObject(dataDps.getDps());
                HashMap<String, Object> dpCodeMap = new HashMap<>();
                for (Map.Entry<String, Object> item : dpsObject.entrySet()) {
                    // An id with no mapping gives a null code, and its value is still put into the
                    // map under the null key.
                    String dpCode = Utils.getDpToDpCode(devId, item.getKey());
                    String dpValue = String.valueOf(item.getValue());
                    if (dpCode != null && BigDataUtils.getDpList().contains(dpCode)) {
                        dpValue = BigDataUtils.dpRawToString(dpValue);
                        L.d("health_data_center", "dpValue: " + dpValue);
                    }
                    dpCodeMap.put(dpCode, dpValue);
                }
                // Each report is resolved on its own with its own timestamp. resolve catches its
                // own exceptions, so one bad report does not stop the rest of the list.
                resolve(devId, dpCodeMap, configBean, time);
            }
        });
    }

    /**
     * A sleep_report or exercise_record_raw key takes over the whole map and returns early, so no
     * other codes in the same map are stored through the config entries.
     */
    public static void resolve(String devId, Map<String, Object> dpStr, LocalConfigBean configBean, long time) {
        if (configBean == null || configBean.getConfig() == null) {
            L.w("health_data_center", "LocalConfigBean is null");
            return;
        }
        L.i("health_data_center", "resolve:" + JSONObject.toJSONString(dpStr));
        try {
            if (dpStr.containsKey("sleep_report")) {
                StoreSleep.resolve(devId, dpStr.get("sleep_report"));
                return;
            } else if (dpStr.containsKey("exercise_record_raw")) {
                StoreSportRecord.resolve(devId, dpStr.get("exercise_record_raw"));
                return;
            }

            // Every config entry is visited; for a "simple" entry every dp entry in the map is
            // offered to it, so one map can produce rows for several health codes.
            for (ConfigDetailVO configDetailVO : configBean.getConfig()) {
                switch (configDetailVO.calType) {
                    case "simple":
                        for (Map.Entry<String, Object> item : dpStr.entrySet()) {
                            sendSimple(devId, configDetailVO, item, time);
                        }

                        break;
                    case "algorithm":
                        sendAlgorithm(devId, configDetailVO, dpStr, time);
                        break;
                    case "other":
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e("health_data_center", e.getMessage());
        }
    }

    /**
     * Finds the mappings whose dpCode equals the entry key, then calls sendSimple's store step
     * once for each statistics entry with the same health code. Two matching statistics entries
     * therefore store the same value twice.
     */
    private static void sendSimple(String devId, ConfigDetailVO configDetailVO, Map.Entry<String, Object> item, long time) {
        if (configDetailVO.mappings == null || configDetailVO.mappings.size() <= 0) return;
        for (SmartHealthSimpleVO mapping : configDetailVO.mappings) {
            if (!mapping.dpCode.equals(item.getKey())) continue;
            String healthCode = mapping.healthCode;
            if (configDetailVO.statistics == null || configDetailVO.statistics.size() <= 0)
                continue;
            for (StatisticsDimensionVO statisticsDimensionVO : configDetailVO.statistics) {
                if (statisticsDimensionVO.healthCode.equals(healthCode)) {
                    sendStoreHistory(devId, item, healthCode, configDetailVO.healthType, time);
                } else {
                    L.w("health_data_center", "healthCode not the same");
                }
            }
        }
    }

    private static void sendAlgorithm(String devId, ConfigDetailVO configDetailVO, Map<String, Object> dpStr, long time) {
        // Only algorithm codes starting with "jump_rope_" are handled; all other algorithm entries
        // are ignored.
        if (configDetailVO.algorithmCode.startsWith("jump_rope_")) {
            StoreRope.resolve(devId, dpStr, configDetailVO, time);
        }
    }

    /**
     * A time of 0 means the report had no timestamp, so the dp's own time is used. When scale is
     * positive the value is divided by 10^scale, e.g. raw 365 with scale 1 is stored as "36.5"; a
     * scale of 0 or less leaves the text unchanged. A non-numeric value with a positive scale
     * throws NumberFormatException.
     */
    public static void sendStoreHistory(String devId, Map.Entry<String, Object> item, String healthCode, String healthType, long time) {
        if (time == 0) {
            time = Utils.getDpTime(devId, item.getKey());
        }
        L.d("health_data_center", "add healthCode: " + healthCode + ", value:" + item.getValue() + ", time:" + time);
        String value = String.valueOf(item.getValue());
        int scale = Utils.getDpScale(devId, item.getKey());
        double scaleDouble = Math.pow(10.0, scale);
        if (scale > 0) {
            value = String.valueOf(Double.parseDouble(value) / scaleDouble);
        }
        L.i("health_data_center", "sendStoreHistory scale:" + scale);
        saveStoreDataCount(devId, value, healthCode, healthType, time, scale);
    }

    /**
     * Numeric zeros are dropped before anything is written. Non-numeric values still get a raw row
     * but no aggregates, because the hour and day steps parse the value as a float.
     */
    public static void saveStoreDataCount(String devId, String value, String healthCode, String healthType, long time, int scale) {
        boolean isNum = Utils.isNumeric(value);
        L.i("health_data_center", "saveStoreData value isNumeric:" + isNum);
        if (isNum && Float.parseFloat(value) == 0) {
            L.w("health_data_center", "saveStoreData value == 0");
            return;
        }
        // 数据存储
        saveStoreData(devId, value, healthCode, healthType, time, scale);
        if (!isNum) return;
        // 小时数据
        saveHourLatitude(devId, value, healthCode, healthType, time, scale);

        // 天数据
        saveDayLatitude(devId, value, healthCode, healthType, time, scale);
    }

    /**
     * Each call inserts a new row with a random UUID, so repeated reports of the same value are
     * stored as separate rows. The day and hour keys come from the sample time, not from the
     * current time.
     */
    public static void saveStoreData(String devId, String value, String healthCode, String healthType, long time, int scale) {
        CommonData commonData = new CommonData();
        commonData.devId = devId;
        commonData.gmt_create = time;
        commonData.uuid = UUID.randomUUID().toString();
        commonData.healthValue = value;
        commonData.healthCode = healthCode;
        commonData.healthType = healthType;
        commonData.gmt_modified = System.currentTimeMillis();
        commonData.scale = scale;
        commonData.day = TimeUtils.getDateDay(time);
        commonData.hour = TimeUtils.getDateHour(time);
        HealthDataBase.getInstance().getCommonDao().insert(commonData);
    }

    /**
     * Keeps one running aggregate per device, type, code and hour. A max or min of 0 means "no
     * value yet". Example: for a new hour, 72 gives count 1, sum 72, avg 72, max 72 and min 72; a
     * later 68 gives count 2, sum 140, avg 70, max 72 and min 68.
     */
    private static void saveHourLatitude(String devId, String value, String healthCode, String healthType, long time, int scale) {
        String hour = TimeUtils.getDateHour(time);
        String userId = Utils.getBindUser();

        float doubleValue = Float.parseFloat(value);
        CommonHourData hourData = HealthDataBase.getInstance().getCommonHourDao().loadData(devId, healthType, healthCode, hour);
        if (hourData == null) {
            hourData = new CommonHourData();
            hourData.uuid = UUID.randomUUID().toString();
            hourData.userId = userId;
            hourData.healthCode = healthCode;
            hourData.healthType = healthType;
            hourData.gmt_create = time;
            hourData.gmt_modified = System.currentTimeMillis();
            hourData.devId = devId;
            hourData.hour = hour;
            hourData.count = 0;
            hourData.sum = 0;
            hourData.max = 0;
            hourData.min = 0;
            hourData.avg = 0;
            hourData.rec = 0;
        } else {
            // On an existing row, gmt_create is moved to the time of the latest sample rather than
            // kept from the first one.
            hourData.gmt_create = time;
            hourData.gmt_modified = System.currentTimeMillis();
        }
        // rec always holds the most recent value of the hour.
        hourData.rec = doubleValue;
        hourData.scale = scale;
        float sumAll = hourData.sum;
        float newSumAll = sumAll + doubleValue;
        hourData.sum = newSumAll;
        hourData.count += 1;
        hourData.avg = newSumAll / hourData.count;

        float maxData = hourData.max;
        if (maxData < doubleValue || maxData == 0) {
            hourData.max = doubleValue;
        }

        float minData = hourData.min;
        if (minData > doubleValue || minData == 0) {
            hourData.min = doubleValue;
        }

        // The same insert call is used for both newly built and loaded rows.
        HealthDataBase.getInstance().getCommonHourDao().insert(hourData);

        L.d("health_data_center", "sendHourLatitude:" + JSONObject.toJSONString(hourData));

    }

    /**
     * Does the same as saveHourLatitude but keyed by day, and sets rec to the latest value after
     * max and min are updated.
     */
    private static void saveDayLatitude(String devId, String value, String healthCode, String healthType, long time, int scale) {
        String day = TimeUtils.getDateDay(time);
        String userId = Utils.getBindUser();

        float doubleValue = Float.parseFloat(value);
        CommonDayData dayData = HealthDataBase.getInstance().getCommonDayDao().loadData(devId, healthType, healthCode, day);
        if (dayData == null) {
            dayData = new CommonDayData();
            dayData.uuid = UUID.randomUUID().toString();
            dayData.userId = userId;
            dayData.healthCode = healthCode;
            dayData.healthType = healthType;
            dayData.gmt_create = time;
            dayData.gmt_modified = System.currentTimeMillis();
            dayData.devId = devId;
            dayData.day = day;
            dayData.count = 0;
            dayData.sum = 0;
            dayData.max = 0;
            dayData.min = 0;
            dayData.avg = 0;
            dayData.rec = 0;
        } else {
            dayData.gmt_create = time;
            dayData.gmt_modified = System.currentTimeMillis();
        }
        dayData.scale = scale;
        float sumAll = dayData.sum;
        float newSumAll = sumAll + doubleValue;
        dayData.sum = newSumAll;
        dayData.count += 1;
        dayData.avg = newSumAll / dayData.count;

        float maxData = dayData.max;
        if (maxData < doubleValue || maxData == 0) {
            dayData.max = doubleValue;
        }

        float minData = dayData.min;
        if (minData > doubleValue || minData == 0) {
            dayData.min = doubleValue;
        }
        dayData.rec = doubleValue;
        HealthDataBase.getInstance().getCommonDayDao().insert(dayData);

        L.d("health_data_center", "sendDayLatitude:" + JSONObject.toJSONString(dayData));

    }

}
