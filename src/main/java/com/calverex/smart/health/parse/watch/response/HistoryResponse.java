/*
 * Turns stored hourly or daily aggregate rows for one health code into trend JSON. Each entry
 * point loads rows for the device, type, code and time range, returns a zeroed response when there
 * are none, and otherwise passes the rows as JSON to getResponse with the matching
 * WatchReportParse granularity flag and the request's countType. getResponse emits one list item
 * per row plus an overall total, max, min and a sample-weighted average.
 */
package com.calverex.smart.health.parse.watch.response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.bean.TrendRequest;
import com.calverex.smart.health.bean.common.CommonDayData;
import com.calverex.smart.health.bean.common.CommonHourData;
import com.calverex.smart.health.parse.watch.WatchReportParse;
import com.calverex.smart.health.utils.Utils;

import java.util.List;

public class HistoryResponse {

    /**
     * 获取按小时聚合的历史数据
     */
    public static String getHourDataList(TrendRequest trendRequest) {
        List<CommonHourData> commonHourData = HealthDataBase.getInstance().getCommonHourDao().loadData(trendRequest.devId, trendRequest.healthType, trendRequest.healthCode, trendRequest.startTime, trendRequest.endTime);
        if (commonHourData == null || commonHourData.size() == 0) {
            L.e("health_data_center", "commonHourData is null");
            JSONObject response = new JSONObject();
            response.put("list", new JSONArray());
            response.put("total", 0);
            response.put("max", 0);
            response.put("min", 0);
            response.put("avg", 0);
            return JSONObject.toJSONString(response);
        }
        // Rows are serialized and reparsed so getResponse reads fields such as sum, count and
        // gmt_create by name for either row type.
        JSONArray dataList = JSONArray.parseArray(JSONObject.toJSONString(commonHourData));
        return getResponse(dataList, WatchReportParse.TYPE_TIME_HOUR, trendRequest.countType);
    }

    /**
     * 获取按天聚合的历史数据
     */
    public static String getDayDataList(TrendRequest trendRequest) {
        List<CommonDayData> commonDayData = HealthDataBase.getInstance().getCommonDayDao().loadData(trendRequest.devId, trendRequest.healthType, trendRequest.healthCode, trendRequest.startTime, trendRequest.endTime);
        if (commonDayData == null || commonDayData.size() == 0) {
            L.e("health_data_center", "commonDayData is null");
            JSONObject response = new JSONObject();
            response.put("list", new JSONArray());
            response.put("total", 0);
            response.put("max", 0);
            response.put("min", 0);
            response.put("avg", 0);
            return JSONObject.toJSONString(response);
        }
        JSONArray dataList = JSONArray.parseArray(JSONObject.toJSONString(commonDayData));
        return getResponse(dataList, WatchReportParse.TYPE_TIME_DAY, trendRequest.countType);
    }

    /**
     * countType decides each item's value: any countType containing "sum" reports the bucket sum,
     * any other reports the bucket average.
     */
    private static String getResponse(JSONArray commonData, int timeType, String countType) {
        JSONArray dataList = new JSONArray();
        double total = 0;
        int count = 0;
        double max = 0;
        double min = 0;
        int scale = 0;
        for (Object object : commonData) {
            JSONObject item = JSONObject.parseObject(JSONObject.toJSONString(object));
            // total adds each bucket's sum and count adds its sample count, so the final avg
            // weights buckets by their samples rather than averaging the bucket averages.
            total += Double.parseDouble(item.getString("sum"));
            count += item.getIntValue("count");

            JSONObject dataObject = new JSONObject();
            long gmtCreate = item.getLongValue("gmt_create");
            dataObject.put("time", gmtCreate);
            if (timeType == WatchReportParse.TYPE_TIME_HOUR) {
                dataObject.put("granularity", "hour"); // 单位
            } else {
                dataObject.put("granularity", "day"); // 单位
            }
            double itemMax = item.getDouble("max");
            double itemMin = item.getDouble("min");
            // 0 serves as "no value yet" for max, and the first bucket seeds max and min.
            if (itemMax > max || max == 0) {
                max = itemMax;
            }
            // The first bucket seeds min because dataList is still empty then; later buckets can
            // only lower it.
            if (itemMin < min || dataList.size() == 0) {
                min = itemMin;
            }
            // scale only grows, so each bucket is formatted with the largest scale seen up to and
            // including it, and total uses the largest over all buckets.
            if (scale < item.getIntValue("scale")) {
                scale = item.getIntValue("scale");
            }
            if (countType.contains("sum")) {
                dataObject.put("value", Utils.setScale(item.getString("sum"), scale));
            } else {
                dataObject.put("value", Utils.setScale(item.getString("avg"), scale));
            }
            // Each item's max and min are passed on as the stored strings without rescaling.
            dataObject.put("max", item.getString("max"));
            dataObject.put("min", item.getString("min"));
            dataObject.put("avg", Utils.setScale(item.getString("avg"), scale));
            dataObject.put("count", item.getString("count"));
            dataObject.put("rec", item.getString("rec"));
            dataObject.put("sum", Utils.setScale(item.getString("sum"), scale));
            dataList.add(dataObject);
        }
        // Example: buckets with sum 100, count 4 and sum 50, count 1 give total 150 over 5
        // samples, so avg is 30.0 before it is passed through Utils.setFloatScale with 2.
        float avg = (float) total / count;
        avg = Utils.setFloatScale(avg, 2);
        JSONObject response = new JSONObject();
        response.put("list", dataList);
        response.put("total", Utils.setScale(String.valueOf(total), scale));
        response.put("max", max);
        response.put("min", min);
        response.put("avg", avg);
        return JSONObject.toJSONString(response);
    }
}
