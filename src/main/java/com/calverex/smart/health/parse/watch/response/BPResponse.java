/*
 * Builds blood-pressure trend JSON by pairing diastolic and systolic readings that are stored
 * under separate health codes. The hour and day entry points differ only in which DAO they read,
 * hourly or daily aggregates; both convert the rows to JSONArray and hand them to getResponse.
 * getResponse matches rows by their gmt_create timestamp, emits one combined point per match and
 * computes rounded average, maximum and minimum for each pressure. If either series is missing or
 * empty, only an empty list is returned.
 */
package com.calverex.smart.health.parse.watch.response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.bean.TrendRequest;
import com.calverex.smart.health.bean.common.CommonDayData;
import com.calverex.smart.health.bean.common.CommonHourData;

import java.util.List;

public class BPResponse {

    /**
     * 获取按小时聚合的历史数据
     */
    public static String getHourDataList(TrendRequest trendRequest, String[] healthCodes) {
        List<CommonHourData> diastolicBloodData = null;
        List<CommonHourData> systolicBloodData = null;
        // Only the two known codes trigger a query; if a code appears twice, the later query
        // replaces the earlier result.
        for (String healthCode : healthCodes) {
            if (healthCode.equals("diastolic_blood_pressure")) {
                diastolicBloodData = HealthDataBase.getInstance().getCommonHourDao().loadData(trendRequest.devId, trendRequest.healthType, healthCode, trendRequest.startTime, trendRequest.endTime);
            } else if (healthCode.equals("systolic_blood_pressure")) {
                systolicBloodData = HealthDataBase.getInstance().getCommonHourDao().loadData(trendRequest.devId, trendRequest.healthType, healthCode, trendRequest.startTime, trendRequest.endTime);
            }
        }
        // Both series must have rows; otherwise the answer is {"list":[]} with no average, maximum
        // or minimum keys.
        if (diastolicBloodData == null || diastolicBloodData.size() == 0 ||
                systolicBloodData == null || systolicBloodData.size() == 0) {
            L.e("health_data_center", "getHourDataList commonHourData is null");
            JSONObject response = new JSONObject();
            response.put("list", new JSONArray());
            return JSONObject.toJSONString(response);
        }
        // Rows are round-tripped through JSON so getResponse can read gmt_create and avg by name,
        // whichever row type the DAO returned.
        JSONArray diastolicBloodDataList = JSONArray.parseArray(JSONObject.toJSONString(diastolicBloodData));
        JSONArray systolicBloodDataList = JSONArray.parseArray(JSONObject.toJSONString(systolicBloodData));
        return getResponse(diastolicBloodDataList, systolicBloodDataList);
    }

    /**
     * 获取按天聚合的历史数据
     */
    public static String getDayDataList(TrendRequest trendRequest, String[] healthCodes) {
        List<CommonDayData> diastolicBloodData = null;
        List<CommonDayData> systolicBloodData = null;
        for (String healthCode : healthCodes) {
            if (healthCode.equals("diastolic_blood_pressure")) {
                diastolicBloodData = HealthDataBase.getInstance().getCommonDayDao().loadData(trendRequest.devId, trendRequest.healthType, healthCode, trendRequest.startTime, trendRequest.endTime);
            } else if (healthCode.equals("systolic_blood_pressure")) {
                systolicBloodData = HealthDataBase.getInstance().getCommonDayDao().loadData(trendRequest.devId, trendRequest.healthType, healthCode, trendRequest.startTime, trendRequest.endTime);
            }
        }
        if (diastolicBloodData == null || diastolicBloodData.size() == 0 ||
                systolicBloodData == null || systolicBloodData.size() == 0) {
            L.e("health_data_center", "getHourDataList commonHourData is null");
            JSONObject response = new JSONObject();
            response.put("list", new JSONArray());
            return JSONObject.toJSONString(response);
        }
        JSONArray diastolicBloodDataList = JSONArray.parseArray(JSONObject.toJSONString(diastolicBloodData));
        JSONArray systolicBloodDataList = JSONArray.parseArray(JSONObject.toJSONString(systolicBloodData));
        return getResponse(diastolicBloodDataList, systolicBloodDataList);
    }

    /**
     * Pairs each diastolic row with the first systolic row that has the same gmt_create; rows
     * without a partner are left out of both the list and the statistics. The inner scan makes the
     * cost grow with the product of the two list sizes.
     */
    private static String getResponse(JSONArray diastolicBloodDataList, JSONArray systolicBloodDataList) {
        JSONArray dataList = new JSONArray();
        double maxDiastolic = 0;
        double minDiastolic = 0;
        double maxSystolic = 0;
        double minSystolic = 0;
        double avgDiastolicSum = 0;
        int avgDiastolicCount = 0;
        double avgSystolicSum = 0;
        int avgSystolicCount = 0;
        for (Object object : diastolicBloodDataList) {
            JSONObject diastolicObject = JSONObject.parseObject(JSONObject.toJSONString(object));
            for (Object item : systolicBloodDataList) {
                JSONObject systolicObject = JSONObject.parseObject(JSONObject.toJSONString(item));
                long diastolicGmtCreate = diastolicObject.getLongValue("gmt_create");
                long systolicGmtCreate = systolicObject.getLongValue("gmt_create");
                if (diastolicGmtCreate == systolicGmtCreate) {
                    // 舒张压
                    double diastolicAvg = diastolicObject.getDouble("avg");
                    avgDiastolicSum += diastolicAvg;
                    avgDiastolicCount++;
                    // 0 serves as "not set" for both max and min, so the first matched value seeds
                    // them: diastolic averages 80, 75, 90 give max 90 and min 75.
                    if (diastolicAvg > maxDiastolic || maxDiastolic == 0) {
                        maxDiastolic = diastolicAvg;
                    }
                    if (diastolicAvg < minDiastolic || minDiastolic == 0) {
                        minDiastolic = diastolicAvg;
                    }
                    // 收缩压
                    double systolicAvg = systolicObject.getDouble("avg");
                    avgSystolicSum += systolicAvg;
                    avgSystolicCount++;
                    if (systolicAvg > maxSystolic || maxSystolic == 0) {
                        maxSystolic = systolicAvg;
                    }
                    if (systolicAvg < minSystolic || minSystolic == 0) {
                        minSystolic = systolicAvg;
                    }

                    JSONObject bloodObject = new JSONObject();
                    // Math.round returns a long, so points carry whole numbers: 79.6 becomes 80.
                    bloodObject.put("bloodLowPressure", Math.round(diastolicAvg));
                    bloodObject.put("bloodHighPressure", Math.round(systolicAvg));
                    // The point's time is the gmt_create shared by the pair.
                    bloodObject.put("time", diastolicGmtCreate);
                    dataList.add(bloodObject);

                    // Stops at the first systolic match, so a diastolic row yields at most one
                    // point.
                    break;
                }
            }
        }
        // Averages cover matched pairs only: 80, 75 and 90 sum to 245 over 3 pairs, 81.67,
        // reported as 82.
        double avgDiastolic = avgDiastolicSum / avgDiastolicCount;
        double avgSystolic = avgSystolicSum / avgSystolicCount;
        JSONObject response = new JSONObject();
        response.put("list", dataList);
        response.put("highPressureAvg", Math.round(avgSystolic));
        response.put("highPressureMax", Math.round(maxSystolic));
        response.put("highPressureMin", Math.round(minSystolic));
        response.put("lowPressureAvg", Math.round(avgDiastolic));
        response.put("lowPressureMax", Math.round(maxDiastolic));
        response.put("lowPressureMin", Math.round(minDiastolic));
        return JSONObject.toJSONString(response);
    }
}
