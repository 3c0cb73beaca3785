/*
 * Serves jump-rope trend queries and turns one workout's device data points into a calculated
 * result map. query picks an hourly or daily series from RopeResponse by the request's
 * granularity, and for any other granularity returns an empty JSON object. calculate folds the
 * params array of code/value pairs into totals and rejects a workout with zero count or zero
 * duration. It then derives the average speed and, when the device sent no calories, computes them
 * through StoreRope. Finally it passes the assembled map to StoreRope.getEligibleData and answers
 * healthType together with whatever that call returns.
 */
package com.calverex.smart.health.parse.rope;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.bean.TrendRequest;
import com.calverex.smart.health.parse.rope.response.RopeResponse;
import com.calverex.smart.health.store.StoreRope;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public class RopeReportParse {
    /**
     * These are the only granularity values matched. The comparison is case-sensitive, and a null
     * granularity falls through to the empty default.
     */
    private static final String GRANULARITY_HOUR = "hour";
    private static final String GRANULARITY_DAY = "day";

    public static void query(String request, HealthDataService.HealthCallback callback) {
        TrendRequest trendRequest = JSONObject.parseObject(request, TrendRequest.class);
        String granularity = trendRequest.granularity;
        // The default reply is "{}", sent as a success when the granularity matches neither
        // constant.
        String data = JSONObject.toJSONString(new JSONObject());
        if (GRANULARITY_HOUR.equals(granularity)) {
            data = RopeResponse.getHourDataList(trendRequest);
        } else if (GRANULARITY_DAY.equals(granularity)) {
            data = RopeResponse.getDayDataList(trendRequest);
        }
        L.i("health_data_center", "query:" + data);
        if (null != callback) {
            callback.onSuccess(data);
        }
    }


    /**
     * Expects request JSON with devId, healthType and a params array. Each param must carry a
     * code, because a switch on a null String throws NullPointerException.
     */
    public static void calculate(String request, HealthDataService.HealthCallback callback) {
        JSONObject requestJson = JSONObject.parseObject(request);
        String devId = requestJson.getString("devId");
        String healthType = requestJson.getString("healthType");
        JSONArray params = requestJson.getJSONArray("params");
        String mode = null;
        int count_total = 0;
        int time_total = 0;
        int calories_total = 0;
        int keep_jump_max = 0;
        int speed_max = 0;
        int double_total = 0;
        // Unknown codes are ignored, and a repeated code keeps the last value. getIntValue turns a
        // missing or null value into 0, which is why the zero checks below also catch absent
        // totals.
        for (Object param : params) {
            JSONObject paramJson = (JSONObject) param;
            String code = paramJson.getString("code");
            switch (code) {
                case "mode":
                    mode = paramJson.getString("value");
                    break;
                case "count_total":
                    count_total = paramJson.getIntValue("value");
                    break;
                case "time_total":
                    time_total = paramJson.getIntValue("value");
                    break;
                case "calories_total":
                    calories_total = paramJson.getIntValue("value");
                    break;
                case "keep_jump_max":
                    keep_jump_max = paramJson.getIntValue("value");
                    break;
                case "speed_max":
                    speed_max = paramJson.getIntValue("value");
                    break;
                case "double_total":
                    double_total = paramJson.getIntValue("value");
                    break;
            }
        }
        L.d("health_data_center", "count_total:" + count_total + ", time_total:" + time_total);
        // Both totals are required, because time_total is the divisor below. This failure uses
        // code -1 with a JSON error body.
        if (0 == count_total || 0 == time_total) {
            JSONObject errorJson = new JSONObject();
            errorJson.put("message", "REQUIRED_FIELD_MISSING");
            errorJson.put("errorCode", "REQUIRED_FIELD_MISSING");
            if (null != callback) {
                callback.onFailure(JSONObject.toJSONString(errorJson), -1);
            }
            L.e("health_data_center", "calculate REQUIRED_FIELD_MISSING");
            return;
        }

        // Average speed is count times 60 divided by time, rounded up. For example, count 250 and
        // time 180 give 15000/180 = 83.33, which becomes 84.
        int speed_aver = new BigDecimal(count_total).multiply(new BigDecimal(60)).divide(new BigDecimal(time_total), 0, RoundingMode.CEILING).intValue();
        // Calories sent by the device take priority. Only a zero total falls back to
        // StoreRope.getCalories, which also receives the average speed just computed.
        if (0 == calories_total) {
            calories_total = StoreRope.getCalories(devId, count_total, time_total, speed_aver);
        }
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("jump_mode", mode);
        requestMap.put("calorie", calories_total);
        requestMap.put("count", count_total);
        requestMap.put("duration", time_total);
        // Optional maxima and double jumps are added only when positive, so zero or absent values
        // leave their keys out of the map. jump_mode is always put in, even when it is null.
        if (keep_jump_max > 0) {
            requestMap.put("max_keep_jump_count", keep_jump_max);
        }
        if (speed_max > 0) {
            requestMap.put("max_speed", speed_max);
        }
        requestMap.put("speed_aver", speed_aver);
        if (double_total > 0) {
            requestMap.put("double_jump", double_total);
        }
        // An empty eligible map is reported with code 10010, distinct from the -1 used for missing
        // totals, though the error body is identical.
        Map<String, Object> eligibleData = StoreRope.getEligibleData(devId, requestMap);
        if (eligibleData.size() == 0) {
            JSONObject errorJson = new JSONObject();
            errorJson.put("message", "REQUIRED_FIELD_MISSING");
            errorJson.put("errorCode", "REQUIRED_FIELD_MISSING");
            if (null != callback) {
                callback.onFailure(JSONObject.toJSONString(errorJson), 10010);
            }
            L.e("health_data_center", "calculate REQUIRED_FIELD_MISSING");
            return;

        }
        // The success body pairs the request's healthType with the eligible map under resultMap.
        JSONObject result = new JSONObject();
        result.put("healthType", healthType);
        result.put("resultMap", eligibleData);
        if (null != callback) {
            callback.onSuccess(JSONObject.toJSONString(result));
        }
        L.i("health_data_center", "eligibleData size:" + eligibleData.size());
    }

}
