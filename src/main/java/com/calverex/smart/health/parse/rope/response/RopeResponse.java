/*
 * Answers a trend request with a JSON object keyed by health code. Each key holds the hourly or
 * daily aggregate rows stored for the device, health type and time range. Both public methods take
 * their codes from codes, default the type through healthType and shape each row with point; they
 * differ only in which table they read. Each call runs one database query per code.
 */
package com.calverex.smart.health.parse.rope.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.bean.TrendRequest;
import com.calverex.smart.health.bean.common.CommonDayData;
import com.calverex.smart.health.bean.common.CommonHourData;
import com.calverex.smart.health.store.StoreRope;

import java.util.List;

/**
 * Jump-rope trend: for each asked health code (healthCodeStr, comma-separated, else healthCode)
 * the hourly or daily aggregates of the range, each point with its time, sum, max, min, count and
 * average. The health type defaults to rope skipping.
 */
public class RopeResponse {

    public static String getHourDataList(TrendRequest trendRequest) {
        JSONObject response = new JSONObject();
        // When no codes are given, the result is an empty object, "{}".
        for (String code : codes(trendRequest)) {
            List<CommonHourData> list = HealthDataBase.getInstance().getCommonHourDao().loadData(trendRequest.devId,
                    healthType(trendRequest), code, trendRequest.startTime, trendRequest.endTime);
            JSONArray points = new JSONArray();
            for (CommonHourData item : list) {
                points.add(point(item.gmt_create, item.sum, item.max, item.min, item.count, item.avg));
            }
            // A code that is repeated in the request is queried again, and its later array
            // replaces the earlier one under the same key.
            response.put(code, points);
        }
        return JSONObject.toJSONString(response);
    }

    /**
     * Works like getHourDataList but reads the daily table.
     */
    public static String getDayDataList(TrendRequest trendRequest) {
        JSONObject response = new JSONObject();
        for (String code : codes(trendRequest)) {
            List<CommonDayData> list = HealthDataBase.getInstance().getCommonDayDao().loadData(trendRequest.devId,
                    healthType(trendRequest), code, trendRequest.startTime, trendRequest.endTime);
            JSONArray points = new JSONArray();
            for (CommonDayData item : list) {
                points.add(point(item.gmt_create, item.sum, item.max, item.min, item.count, item.avg));
            }
            response.put(code, points);
        }
        return JSONObject.toJSONString(response);
    }

    private static String healthType(TrendRequest trendRequest) {
        return TextUtils.isEmpty(trendRequest.healthType) ? StoreRope.HEALTH_TYPE_ROPE : trendRequest.healthType;
    }

    /**
     * healthCodeStr wins when it is not empty. Codes are split on commas without trimming, so "a,
     * b" asks for " b"; Java's split drops trailing empty parts, so "a,b," gives two codes.
     */
    private static String[] codes(TrendRequest trendRequest) {
        String codes = TextUtils.isEmpty(trendRequest.healthCodeStr) ? trendRequest.healthCode : trendRequest.healthCodeStr;
        return TextUtils.isEmpty(codes) ? new String[0] : codes.split(",");
    }

    /**
     * Each row's time is its gmt_create, passed through as stored.
     */
    private static JSONObject point(long time, float sum, float max, float min, int count, float avg) {
        JSONObject point = new JSONObject();
        point.put("time", time);
        point.put("sum", sum);
        point.put("max", max);
        point.put("min", min);
        point.put("count", count);
        point.put("avg", avg);
        return point;
    }
}
