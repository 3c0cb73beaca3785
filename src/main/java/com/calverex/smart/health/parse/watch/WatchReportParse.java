/*
 * Answers watch health-data queries: each static method parses a JSON request into a TrendRequest,
 * reads stored rows through the HealthDataBase DAOs or hands off to HistoryResponse and
 * BPResponse, builds a JSON string and passes it to the callback's onSuccess if a callback is
 * given. No state is kept between calls, so the methods can be called in any order. Trend and
 * blood-pressure queries pick hourly or daily aggregation from the request's type, while sleep and
 * sport queries map each stored row to a JSON object with fixed keys. Queries that find no rows
 * still answer, with an empty object or array.
 */
package com.calverex.smart.health.parse.watch;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.bean.TrendRequest;
import com.calverex.smart.health.bean.watch.SleepData;
import com.calverex.smart.health.bean.watch.SportData;
import com.calverex.smart.health.parse.watch.response.BPResponse;
import com.calverex.smart.health.parse.watch.response.HistoryResponse;
import com.calverex.smart.health.store.sport.HealthSportRecordTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 手表上报
 */
public class WatchReportParse {
    /**
     * Granularity flags passed to HistoryResponse, which writes "hour" into each list item for
     * TYPE_TIME_HOUR and "day" for any other value.
     */
    public final static int TYPE_TIME_HOUR = 0;
    public final static int TYPE_TIME_DAY = 1;

    /**
     * 获取单项历史数据
     */
    public static void getHistoryList(String requestJson, HealthDataService.HealthCallback healthCallback) {
        TrendRequest trendRequest = JSONObject.parseObject(requestJson, TrendRequest.class);
        String response = "{}";
        // Type "1" selects hourly buckets, while "2" and "3" both select daily buckets; any other
        // type keeps the "{}" default, so the callback still receives an empty object.
        if (trendRequest.type.equals("1")) {
            // 历史按小时
            response = HistoryResponse.getHourDataList(trendRequest);
        } else if (trendRequest.type.equals("2") ||
                trendRequest.type.equals("3")) {
            // 历史按天
            response = HistoryResponse.getDayDataList(trendRequest);
        }
        L.d("health_data_center", "getHistoryList ====>" + response);
        // The callback is optional; without it the query above only reaches the log.
        if (healthCallback != null) {
            healthCallback.onSuccess(response);
        }
    }

    /**
     * 获取睡眠历史数据
     */
    public static void getSleep(String requestJson, HealthDataService.HealthCallback healthCallback) {
        TrendRequest trendRequest = JSONObject.parseObject(requestJson, TrendRequest.class);
        // Rows for the device between startTime and endTime; each row becomes one array element,
        // so no rows gives "[]".
        List<SleepData> sleepDataList = HealthDataBase.getInstance().getSleepDao().loadData(trendRequest.devId, trendRequest.startTime, trendRequest.endTime);
        JSONArray response = new JSONArray();
        for (SleepData sleepData : sleepDataList) {
            JSONObject itemData = new JSONObject();
            // sleepContent is stored as a JSON array string and is parsed back so the segments
            // appear as a nested array rather than as an escaped string.
            itemData.put("list", JSONArray.parseArray(sleepData.sleepContent));
            itemData.put("deepSleep", sleepData.deepSleep);
            itemData.put("lightSleep", sleepData.lightSleep);
            itemData.put("wakeUp", sleepData.wakeUp);
            itemData.put("totalSleep", sleepData.totalSleep);
            itemData.put("rem", sleepData.rem);
            response.add(itemData);
        }
        String responseStr = JSONObject.toJSONString(response);
        L.d("health_data_center", "getSleepList ===>>>" + responseStr);
        if (healthCallback != null) {
            healthCallback.onSuccess(responseStr);
        }
    }

    /**
     * 获取主页睡眠数据
     */
    public static void getHomeSleep(String requestJson, HealthDataService.HealthCallback healthCallback) {
        TrendRequest trendRequest = JSONObject.parseObject(requestJson, TrendRequest.class);
        // Passes 0 and 1 instead of the request's time range, and only the first row returned is
        // used as the home-screen summary.
        List<SleepData> sleepDataList = HealthDataBase.getInstance().getSleepDao().loadData(trendRequest.devId, 0, 1);
        JSONObject response = new JSONObject();
        // With no row, the empty JSONObject is serialized, so the caller gets "{}" with none of
        // the sleep keys.
        if (sleepDataList.size() <= 0) {
            if (healthCallback != null) {
                healthCallback.onSuccess(JSONArray.toJSONString(response));
            }
            return;
        }
        SleepData sleepData = sleepDataList.get(0);
        response.put("list", JSONArray.parseArray(sleepData.sleepContent));
        response.put("deepSleep", sleepData.deepSleep);
        response.put("lightSleep", sleepData.lightSleep);
        response.put("wakeUp", sleepData.wakeUp);
        response.put("totalSleep", sleepData.totalSleep);
        response.put("rem", sleepData.rem);
        String responseStr = JSONObject.toJSONString(response);
        L.d("health_data_center", "getHomeSleep===>" + responseStr);
        if (healthCallback != null) {
            healthCallback.onSuccess(responseStr);
        }
    }

    /**
     * 获取运动历史数据
     */
    public static void getTabData(String requestJson, HealthDataService.HealthCallback healthCallback) {
        TrendRequest trendRequest = JSONObject.parseObject(requestJson, TrendRequest.class);
        // Same 0 and 1 arguments as getHomeSleep; only the first returned record is reported, as a
        // single object rather than a list.
        List<SportData> sportDataList = HealthDataBase.getInstance().getSportDao().loadAllData(trendRequest.devId, 0, 1);
        if (sportDataList == null || sportDataList.size() == 0) {
            L.w("health_data_center", "sportDataList is null");
            if (healthCallback != null) {
                // The empty answer here is "[]" while the found case is an object, so callers must
                // accept both shapes.
                healthCallback.onSuccess(JSON.toJSONString(new ArrayList<JSONObject>()));
            }
            return;
        }
        SportData sportData = sportDataList.get(0);
        JSONObject itemObject = new JSONObject();
        itemObject.put("recordId", sportData.uuid);
        itemObject.put("recordTime", sportData.startTime);
        itemObject.put("start_time", sportData.startTime);
        itemObject.put("end_time", sportData.endTime);
        itemObject.put("duration", sportData.sportTime);
        itemObject.put("mileage", sportData.distance);
        // Calories are divided by 1000 before reporting; getTrainListRecent applies the same
        // division, so both answers use the same unit.
        itemObject.put("calorie", sportData.calories / 1000);
        itemObject.put("sport_type", sportData.sportType);
        itemObject.put("heart_rate_aver", sportData.avgRate);
        itemObject.put("heart_rate_min", sportData.minRate);
        itemObject.put("heart_rate_max", sportData.maxRate);
        L.d("health_data_center", "getTrainListRecent: " + JSONObject.toJSONString(itemObject));
        if (healthCallback != null) {
            healthCallback.onSuccess(JSONObject.toJSONString(itemObject));
        }
    }

    /**
     * 获取血压历史数据
     */
    public static void getBPList(String requestJson, HealthDataService.HealthCallback healthCallback) {
        TrendRequest trendRequest = JSONObject.parseObject(requestJson, TrendRequest.class);
        // healthCode is a comma-separated list; BPResponse queries only for the diastolic and
        // systolic codes in it and ignores the rest.
        String[] healthCode = trendRequest.healthCode.split(",");
        String response = "{}";
        if (trendRequest.type.equals("1")) {
            // 历史按小时
            response = BPResponse.getHourDataList(trendRequest, healthCode);
        } else if (trendRequest.type.equals("2") ||
                trendRequest.type.equals("3")) {
            // 历史按天
            response = BPResponse.getDayDataList(trendRequest, healthCode);
        }
        L.d("health_data_center", "getTrend ====>" + requestJson);
        if (healthCallback != null) {
            healthCallback.onSuccess(response);
        }
    }

    /**
     * 最近运动数据
     */
    public static void getTrainListRecent(String requestJson, HealthDataService.HealthCallback healthCallback) {
        TrendRequest trendRequest = JSONObject.parseObject(requestJson, TrendRequest.class);
        List<SportData> sportDataList;
        int count;
        // With no healthTypeList, all sport records for the device are paged; otherwise the
        // comma-separated types filter both the page and the total count, so hasNext and
        // totalCount follow the same filter as the page.
        if (TextUtils.isEmpty(trendRequest.healthTypeList)) {
            sportDataList = HealthDataBase.getInstance().getSportDao().loadAllData(trendRequest.devId, trendRequest.offset, trendRequest.limit);
            count = HealthDataBase.getInstance().getSportDao().count(trendRequest.devId);
        } else {
            String[] sportType = trendRequest.healthTypeList.split(",");
            sportDataList = HealthDataBase.getInstance().getSportDao().loadData(trendRequest.devId, sportType, trendRequest.offset, trendRequest.limit);
            count = HealthDataBase.getInstance().getSportDao().count(trendRequest.devId, sportType);
        }
        List<JSONObject> itemList = new ArrayList<>();
        for (SportData sportData : sportDataList) {
            JSONObject itemObject = new JSONObject();
            itemObject.put("recordId", sportData.uuid);
            itemObject.put("recordTime", sportData.startTime);
            itemObject.put("start_time", sportData.startTime);
            itemObject.put("end_time", sportData.endTime);
            itemObject.put("duration", sportData.sportTime);
            itemObject.put("mileage", sportData.distance);
            itemObject.put("calorie", sportData.calories / 1000);
            itemObject.put("sport_type", sportData.sportType);
            itemObject.put("heart_rate_aver", sportData.avgRate);
            itemObject.put("heart_rate_min", sportData.minRate);
            itemObject.put("heart_rate_max", sportData.maxRate);
            itemList.add(itemObject);
        }
        JSONObject responseObject = new JSONObject();
        responseObject.put("datas", itemList);
        // hasNext is true while records remain past this page: offset 0, limit 10, count 25 gives
        // 10 < 25, true; offset 20, limit 10 gives 30 < 25, false.
        responseObject.put("hasNext", trendRequest.offset + trendRequest.limit < count);
        responseObject.put("totalCount", count);
        String response = JSONObject.toJSONString(responseObject);
        L.d("health_data_center", "getTrainListRecent: " + response);
        if (healthCallback != null) {
            healthCallback.onSuccess(response);
        }
    }

    /**
     * 获取运动项列表
     */
    public static void getSportList(HealthDataService.HealthCallback healthCallback) {
        // Collects the code of every HealthSportRecordTypeEnum constant in declaration order, as
        // values() returns them; no request or database is involved.
        List<String> sportList = new ArrayList<>();
        for (HealthSportRecordTypeEnum healthSportRecordTypeEnum : HealthSportRecordTypeEnum.values()) {
            sportList.add(healthSportRecordTypeEnum.getCode());
        }
        if (healthCallback != null) {
            healthCallback.onSuccess(JSON.toJSONString(sportList));
        }
    }
}
