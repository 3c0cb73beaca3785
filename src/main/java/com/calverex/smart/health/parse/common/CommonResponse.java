/*
 * Reads hourly and daily statistics rows from the health database for a device, health type,
 * health code and time range, and returns them as JSON text. The list methods emit one object per
 * row, with the row's hour or day as time and a countValueList of the row fields named in
 * countTypeStr. The report methods split healthCodeStr and query each code on its own. For each
 * code they fold every row into one value chosen by queryCountType through getReportResponse, and
 * emit healthCode with that value, or 0 when the code has no rows.
 */
package com.calverex.smart.health.parse.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.bean.TrendRequest;
import com.calverex.smart.health.bean.common.CommonDayData;
import com.calverex.smart.health.bean.common.CommonHourData;
import com.calverex.smart.health.utils.Utils;

import java.util.List;
import java.util.Map;

public class CommonResponse {

    private static final String HEALTH_TAG = "health_data_center";

    /*Get gets the hourly statistics list according to certain conditions*/
    public static String getHourDataList(TrendRequest trendRequest) {

        List<CommonHourData> commonHourData = HealthDataBase.getInstance().getCommonHourDao().
                loadStampData(trendRequest.devId, trendRequest.healthType, trendRequest.healthCode, trendRequest.startTime, trendRequest.endTime);
        JSONArray jsonArray = new JSONArray();
        // With no rows the result is the text [] rather than null.
        if (commonHourData == null || commonHourData.size() == 0) {
            L.e(HEALTH_TAG, "CommonResponse getHourDataList commonHourData is null");
            return JSON.toJSONString(jsonArray);
        }

        for (CommonHourData commonHour : commonHourData) {
            JSONObject jsonObject = new JSONObject();
            // hour is stored as text and parsed here, so a non-numeric value throws
            // NumberFormatException.
            jsonObject.put("time", Integer.parseInt(commonHour.hour));
            // Serialising the bean and parsing it back gives a map of field name to value, which
            // getCountValueList matches by key.
            JSONObject itemDateJson = JSONObject.parseObject(JSONObject.toJSONString(commonHour));
            jsonObject.put("countValueList", getCountValueList(trendRequest, itemDateJson));
            jsonArray.add(jsonObject);
        }
        String response = JSONArray.toJSONString(jsonArray);

        L.d(HEALTH_TAG, response);
        return response;
    }

    /*Get gets the daily statistics list according to certain conditions*/
    public static String getDayDataList(TrendRequest trendRequest) {

        List<CommonDayData> commonDayData = HealthDataBase.getInstance().getCommonDayDao().
                loadStampData(trendRequest.devId, trendRequest.healthType, trendRequest.healthCode, trendRequest.startTime, trendRequest.endTime);
        JSONArray jsonArray = new JSONArray();
        if (commonDayData == null || commonDayData.size() == 0) {
            L.e(HEALTH_TAG, "commonDayData is null");
            return JSON.toJSONString(jsonArray);
        }

        for (CommonDayData commonHour : commonDayData) {
            JSONObject jsonObject = new JSONObject();
            // Same as the hourly list, with day as the time key; the loop variable commonHour here
            // holds a day row.
            jsonObject.put("time", Integer.parseInt(commonHour.day));
            JSONObject itemDateJson = JSONObject.parseObject(JSONObject.toJSONString(commonHour));
            jsonObject.put("countValueList", getCountValueList(trendRequest, itemDateJson));
            jsonArray.add(jsonObject);
        }
        String response = JSONArray.toJSONString(jsonArray);

        L.d(HEALTH_TAG, response);
        return response;
    }

    /**
     * Keeps each field of one row whose name appears in the comma-separated countTypeStr. With
     * countTypeStr "max,min" and a row holding max 9 and min 3, the result is
     * [{countType:max,value:9},{countType:min,value:3}], ordered by the row's field iteration and
     * not by countTypeStr. A name listed twice adds that field twice, and names that match no
     * field add nothing.
     */
    private static JSONArray getCountValueList(TrendRequest trendRequest, JSONObject itemDateJson) {
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, Object> item : itemDateJson.entrySet()) {
            String[] list = trendRequest.countTypeStr.split(",");
            for (String countKey : list) {
                if (item.getKey().equals(countKey)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("countType", item.getKey());
                    jsonObject.put("value", item.getValue());
                    jsonArray.add(jsonObject);
                }
            }
        }
        return jsonArray;
    }

    /*Obtain the hourly statistics report form according to the conditions*/
    public static String getHourReport(TrendRequest trendRequest) { 
        // The output has one entry per code, in the order the codes appear in healthCodeStr,
        // including codes with no data.
        String[] countList = trendRequest.healthCodeStr.split(",");
        JSONArray responseJson = new JSONArray();
        for (String healthCode : countList) {

            List<CommonHourData> commonDayData = HealthDataBase.getInstance().getCommonHourDao().loadStampData(trendRequest.devId, trendRequest.healthType, healthCode, trendRequest.startTime, trendRequest.endTime);

            // The rows are serialised and parsed back so getReportResponse can read each field by
            // name.
            JSONArray commonData = JSONArray.parseArray(JSONObject.toJSONString(commonDayData));
            JSONObject jsonCount = new JSONObject();
            jsonCount.put("healthCode", healthCode);
            // A code without rows reports value 0 rather than being left out.
            if (commonData == null || commonData.size() <= 0) {
                jsonCount.put("value", 0);
                responseJson.add(jsonCount);
                continue;
            }
            jsonCount.put("value", getReportResponse(commonData, trendRequest.queryCountType));
            responseJson.add(jsonCount);
        }
        L.d(HEALTH_TAG, "getHourReport responseJson: " + JSONArray.toJSONString(responseJson));
        return JSONArray.toJSONString(responseJson);
    }

    /*Obtain the daily statistics report form according to the conditions*/
    public static String getDayReport(TrendRequest trendRequest) {
        String[] countList = trendRequest.healthCodeStr.split(",");
        JSONArray responseJson = new JSONArray();
        for (String healthCode : countList) {

            List<CommonDayData> commonDayData = HealthDataBase.getInstance().getCommonDayDao().loadStampData(trendRequest.devId, trendRequest.healthType, healthCode, trendRequest.startTime, trendRequest.endTime);

            JSONArray commonData = JSONArray.parseArray(JSONObject.toJSONString(commonDayData));
            JSONObject jsonCount = new JSONObject();
            jsonCount.put("healthCode", healthCode);
            if (commonData == null || commonData.size() <= 0) {
                jsonCount.put("value", 0);
                responseJson.add(jsonCount);
                continue;
            }
            jsonCount.put("value", getReportResponse(commonData, trendRequest.queryCountType));
            responseJson.add(jsonCount);
        }
        L.d(HEALTH_TAG, "getDayReport responseJson: " + JSONArray.toJSONString(responseJson));
        return JSONArray.toJSONString(responseJson);
    }

    /*Obtain the monthly statistics report form according to the conditions*/
    public static String getMonthReport(TrendRequest trendRequest) {
        String[] countList = trendRequest.healthCodeStr.split(",");
        JSONArray responseJson = new JSONArray();
        for (String healthCode : countList) {

            // Uses loadMonthData instead of loadStampData; the folding below is the same as in the
            // day report.
            List<CommonDayData> commonDayMonthData = HealthDataBase.getInstance().getCommonDayDao().loadMonthData(trendRequest.devId,
                    trendRequest.healthType, healthCode, trendRequest.startTime, trendRequest.endTime);

            JSONArray commonData = JSONArray.parseArray(JSONObject.toJSONString(commonDayMonthData));
            JSONObject jsonCount = new JSONObject();
            jsonCount.put("healthCode", healthCode);
            if (commonData == null || commonData.size() <= 0) {
                jsonCount.put("value", 0);
                responseJson.add(jsonCount);
                continue;
            }
            jsonCount.put("value", getReportResponse(commonData, trendRequest.queryCountType));
            responseJson.add(jsonCount);
        }
        L.d(HEALTH_TAG, "getDayReport responseJson: " + JSONArray.toJSONString(responseJson));
        return JSONArray.toJSONString(responseJson);
    }

    /*
     * Get the value based on certain calculation rules
     */
    private static Object getReportResponse(JSONArray commonData, String queryCountType) {
        // scale ends as the largest scale of any row and sets the decimal places for avg and sum.
        int scale = 0, count = 0;
        double max = 0, min = 0, sum = 0, avg = 0;
        double itemMax, itemMin;
        boolean first = true;
        // rec is read only from the first row, so the rec result ignores later rows.
        String rec = commonData.getJSONObject(0).getString("rec");
        for (Object jsonObject : commonData) {
            JSONObject itemJson = JSONObject.parseObject(JSONObject.toJSONString(jsonObject));
            if (scale < itemJson.getIntValue("scale")) {
                scale = itemJson.getIntValue("scale");
            }
            // sum and count add up across rows, so avg is the overall mean: rows with sum 10 and
            // count 2 and with sum 20 and count 3 give 30 / 5 = 6, not 5.83, the mean of the row
            // averages 5 and 6.67.
            sum += itemJson.getDoubleValue("sum");

            count += itemJson.getIntValue("count");
            itemMax = itemJson.getDouble("max");
            itemMin = itemJson.getDouble("min");
            // The first row seeds the running max and min; later rows replace them when beyond.
            // Rows with max 3 and 7 give 7; rows with min 2 and 4 give 2.
            if (first || itemMax > max) {
                max = itemMax;
            }
            if (first || itemMin < min) {
                min = itemMin;
            }
            first = false;
        }
        // avg is computed on every call, whatever queryCountType asks for.
        avg = sum / (double) count;

        // avg and sum come back rounded to scale through Utils.setScale, count as an integer, max
        // and min as unrounded doubles, and rec as text. Any other queryCountType gives null,
        // which the report methods put as the value, and a null queryCountType throws
        // NullPointerException at this switch.
        switch (queryCountType) {
            case "rec":
                return rec;
            case "avg":
                return Utils.setScale(String.valueOf(avg), scale);
            case "count":
                return count;
            case "sum":
                return Utils.setScale(String.valueOf(sum), scale);
            case "max":
                return max;
            case "min":
                return min;
            default:
                return null;
        }
    }

}
