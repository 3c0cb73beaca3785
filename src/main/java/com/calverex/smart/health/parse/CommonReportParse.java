/*
 * Serves health-data requests given as a JSON string against the local database, and hands the
 * JSON result to an optional callback. Count list and report requests pick a CommonResponse
 * builder by granularity. Query, day-presence and detail requests read raw rows and group them
 * into JSON. Deleting records removes raw rows by uuid, then rebuilds or drops the day and hour
 * aggregates those rows fed. For that, the rows are read before they are deleted.
 */
package com.calverex.smart.health.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.bean.TrendRequest;
import com.calverex.smart.health.bean.common.CommonData;
import com.calverex.smart.health.bean.common.CommonDayData;
import com.calverex.smart.health.bean.common.CommonHourData;
import com.calverex.smart.health.parse.common.CommonResponse;
import com.calverex.smart.health.utils.TimeUtils;
import com.calverex.smart.health.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class CommonReportParse {

    /**
     * These are the only granularity values handled. Any other non-empty value leaves the
     * empty-array default as the reply.
     */
    private static final String GRANULARITY_HOUR = "hour";
    private static final String GRANULARITY_DAYS = "day";
    private static final String GRANULARITY_MONTH = "month";

    /**
     * 获取统计数量
     */
    public static void getCountList(String request, HealthDataService.HealthCallback callback) {

        // The request may come flat or wrapped in a "params" object. If both granularity and
        // healthType parse as null, the top level is taken as a wrapper and its params string is
        // parsed instead.
        TrendRequest healthRequest = JSONObject.parseObject(request, TrendRequest.class);
        if (healthRequest.granularity == null && healthRequest.healthType == null) {
            healthRequest = JSONObject.parseObject(JSONObject.parseObject(request).getString("params"), TrendRequest.class);
        }
        // The default reply is "[]". It is sent when granularity is set but is none of the three
        // known values.
        String response = JSON.toJSONString(new JSONArray());

        String granularity = healthRequest.granularity;
        if (!TextUtils.isEmpty(healthRequest.granularity)) {
            if (GRANULARITY_HOUR.equals(granularity)) {
                response = CommonResponse.getHourDataList(healthRequest);
            } else if (GRANULARITY_DAYS.equals(granularity) || GRANULARITY_MONTH.equals(granularity)) {
                response = CommonResponse.getDayDataList(healthRequest);
            }
        } else {
            // With no granularity at all, the reply is the day report rather than a list.
            response = CommonResponse.getDayReport(healthRequest);
        }

        if (callback != null)
            callback.onSuccess(response);
    }

    /**
     * 获取统计报告
     */
    public static void getCountReport(String request, HealthDataService.HealthCallback callback) {

        TrendRequest healthRequest = JSONObject.parseObject(request, TrendRequest.class);
        if (healthRequest.granularity == null && healthRequest.healthType == null) {
            healthRequest = JSONObject.parseObject(JSONObject.parseObject(request).getString("params"), TrendRequest.class);
        }
        String response = JSON.toJSONString(new JSONArray());
        String granularity = healthRequest.granularity;
        if (!TextUtils.isEmpty(healthRequest.granularity)) {
            if (GRANULARITY_HOUR.equals(granularity)) {
                response = CommonResponse.getHourReport(healthRequest);
            } else if (GRANULARITY_DAYS.equals(granularity)) {
                response = CommonResponse.getDayReport(healthRequest);
            } else if (GRANULARITY_MONTH.equals(granularity)) {
                response = CommonResponse.getMonthReport(healthRequest);
            }
        } else {
            response = CommonResponse.getDayReport(healthRequest);
        }
        if (callback != null)
            callback.onSuccess(response);
    }

    /**
     * Loads raw rows for a device and time range, optionally limited to a comma-separated
     * healthTypeList. The rows are grouped by healthType and creation time, and each group lists
     * its rows under healthDetailVOList. Unlike the count methods, this request is not unwrapped
     * from params.
     */
    public static void getDataQuery(String request, HealthDataService.HealthCallback callback) {

        TrendRequest healthRequest = JSONObject.parseObject(request, TrendRequest.class);
        L.i("health_data_center", "endTime: " + TimeUtils.getDateHour(healthRequest.endTime) + ", start: " + TimeUtils.getDateHour(healthRequest.startTime));
        List<CommonData> listData;
        // A null or empty healthTypeList loads rows of every type.
        if (TextUtils.isEmpty(healthRequest.healthTypeList)) {
            listData = HealthDataBase.getInstance().getCommonDao().loadData(healthRequest.devId, healthRequest.startTime, healthRequest.endTime);
        } else {
            String[] healthTypeList = healthRequest.healthTypeList.split(",");
            listData = HealthDataBase.getInstance().getCommonDao().loadData(healthRequest.devId, healthTypeList, healthRequest.startTime, healthRequest.endTime);
        }
        List<JSONObject> response = new ArrayList();
        // Each row scans the groups built so far, so the cost grows with rows times groups.
        // Example: two heart-rate rows at time 1000 and one steps row at 1000 give two groups, the
        // first holding two details.
        for (CommonData commonData: listData) {
            boolean hasly = false;
            for (JSONObject item: response) {
                if (item.getString("healthType").equals(commonData.healthType) && item.getLongValue("time") == commonData.gmt_create) {
                    JSONObject innerItem = new JSONObject();
                    innerItem.put("uuid", commonData.uuid);
                    innerItem.put("healthValue", commonData.healthValue);
                    innerItem.put("healthType", commonData.healthType);
                    innerItem.put("healthCode", commonData.healthCode);
                    innerItem.put("time", commonData.gmt_create);
                    item.getJSONArray("healthDetailVOList").add(innerItem);
                    hasly = true;
                    break;
                }
            }

            // No group matched, so a new group is started with this row as its first detail.
            if (!hasly) {
                JSONObject item = new JSONObject();
                JSONArray healthDetailVOList = new JSONArray();
                item.put("healthType", commonData.healthType);
                item.put("time", commonData.gmt_create);
                JSONObject innerItem = new JSONObject();
                innerItem.put("uuid", commonData.uuid);
                innerItem.put("healthValue", commonData.healthValue);
                innerItem.put("healthType", commonData.healthType);
                innerItem.put("healthCode", commonData.healthCode);
                innerItem.put("time", commonData.gmt_create);
                healthDetailVOList.add(innerItem);
                item.put("healthDetailVOList", healthDetailVOList);
                response.add(item);
            }
        }

        L.d("health_data_center", "getDataQuery: " + JSONArray.toJSONString(response));
        if (callback != null) {
            callback.onSuccess(JSONArray.toJSONString(response));
        }
    }

    /**
     * Returns the distinct days in the range that have data, as day timestamps. For sleep_record
     * it reads sleep times and reduces them to day strings. For any other type, or no type, it
     * reads day strings from the daily aggregate table.
     */
    public static void getDataDayHas(String request, HealthDataService.HealthCallback callback) {

        TrendRequest healthRequest = JSONObject.parseObject(request, TrendRequest.class);
        L.i("health_data_center", "endTime: "+ TimeUtils.getDateHour(healthRequest.endTime)+", start: " + TimeUtils.getDateHour(healthRequest.startTime));
        List<String> list = new ArrayList();
        if (!TextUtils.isEmpty(healthRequest.healthType) && healthRequest.healthType.equals("sleep_record")) {
            List<Long> sleepLists = HealthDataBase.getInstance().getSleepDao().loadTimeList(healthRequest.devId, healthRequest.startTime, healthRequest.endTime);
            for (Long date : sleepLists) {
                // Null times are skipped. The contains check keeps each day once, in the order the
                // times were loaded.
                if (date == null)
                    continue;
                String day = TimeUtils.getDateDay(date);
                if (list.contains(day))
                    continue;
                list.add(day);
            }

        } else if (!TextUtils.isEmpty(healthRequest.healthType)) {
            list = HealthDataBase.getInstance().getCommonDayDao().loadDayData(healthRequest.devId, healthRequest.healthType, healthRequest.startTime, healthRequest.endTime);
            // The list is deduplicated and sorted in place, so the list the DAO returns must be
            // mutable.
            removeDuplicate(list);
        } else {
            list = HealthDataBase.getInstance().getCommonDayDao().loadDayData(healthRequest.devId, healthRequest.startTime, healthRequest.endTime);
            removeDuplicate(list);
        }

        L.i("health_data_center", "getDataDayHas: " + JSONArray.toJSONString(list));
        List<Long> response = new ArrayList();
        for (String date : list) {
            response.add(TimeUtils.getStampDay(date));
        }
        if (callback != null)
            callback.onSuccess(JSONArray.toJSONString(response));
    }

    /**
     * 移除重复
     */
    private static void removeDuplicate(List<String> list) {
        //set中没有重复元素
        HashSet<String> h = new HashSet<String>(list);
        //将list中所有元素清除
        list.clear();
        //把set中元素放到list中
        list.addAll(h);
        // The HashSet drops the original order, so this string sort is what orders the result. It
        // follows date order only if the day strings have a fixed-width, year-first format.
        Collections.sort(list, ( s,  s1) -> s.compareTo(s1));
    }

    /**
     * Pages raw rows of one healthType, filtered to a comma-separated healthCode list. Rows with
     * the same creation time merge into one object keyed by healthCode. Example: ("a", "90", t=5)
     * and ("b", "60", t=5) give {"a":"90","b":"60","gmt_create":5}.
     */
    public static void getDetailList(String request, HealthDataService.HealthCallback callback) {

        TrendRequest healthRequest = JSONObject.parseObject(request, TrendRequest.class);
        // healthCode must be present in the request; a null value throws here.
        String[] healthCodeList = healthRequest.healthCode.split(",");
        List<CommonData> listData = HealthDataBase.getInstance().getCommonDao().loadListData(healthRequest.devId, healthRequest.healthType, healthCodeList, healthRequest.offset,  healthRequest.limit);
        List<JSONObject> response = new ArrayList();
        for (CommonData commonData: listData) {
            boolean hasly = false;
            for (JSONObject item: response) {
                // A later row with the same code and time overwrites the earlier value in the
                // merged object.
                if (commonData.gmt_create == item.getLongValue("gmt_create")) {
                    hasly = true;
                    item.put(commonData.healthCode, commonData.healthValue);
                    break;
                }
            }

            if (!hasly) {
                JSONObject item = new JSONObject();
                item.put(commonData.healthCode, commonData.healthValue);
                item.put("gmt_create", commonData.gmt_create);
                response.add(item);
            }
        }
        if (callback != null)
            callback.onSuccess(JSONArray.toJSONString(response));
    }

    /**
     * Deletes raw rows named by a comma-separated list of uuids in recordId, then repairs the
     * aggregates they fed.
     */
    public static void delete(String request, HealthDataService.HealthCallback callback) {

        TrendRequest healthRequest = JSONObject.parseObject(request, TrendRequest.class);
        String[] uuidlist = healthRequest.recordId.split(",");
        List<CommonData> listData = new ArrayList<>();
        // Rows are loaded before the delete because recalculate needs their device, type, code,
        // day and hour afterwards. Uuids that match no row are skipped.
        for (String uuid : uuidlist) {
            CommonData data = HealthDataBase.getInstance().getCommonDao().loadUUidData(uuid);
            if (data != null)
                listData.add(data);
        }
        HealthDataBase.getInstance().getCommonDao().deleteUUid(uuidlist);
        // The callback reports "true" before the aggregates are recalculated, and does so whatever
        // the delete matched.
        if (callback != null)
            callback.onSuccess("true");

        // Each deleted row triggers its own recalculation, so several rows from one day recompute
        // that day more than once.
        for (CommonData data : listData) {
            recalculate(data);
        }
        listData.clear();
    }

    /**
     * Reloads the raw rows still left for the deleted row's day and hour. If none remain, the
     * matching aggregate is deleted instead of recalculated.
     */
    private static void recalculate(CommonData commonData) {
        List<CommonData> dayList = HealthDataBase.getInstance().getCommonDao().loadDayData(commonData.devId, commonData.healthType,
                commonData.healthCode, commonData.day);
        List<CommonData> hourList = HealthDataBase.getInstance().getCommonDao().loadHourData(commonData.devId, commonData.healthType,
                commonData.healthCode, commonData.hour);
        if (dayList.size() == 0) {
            HealthDataBase.getInstance().getCommonDayDao().deleteDay(commonData.devId, commonData.healthType,
                commonData.healthCode, commonData.day);
        }

        if (hourList.size() == 0) {
            HealthDataBase.getInstance().getCommonHourDao().deleteDay(commonData.devId, commonData.healthType,
                    commonData.healthCode, commonData.hour);
        }
        // Day and hour are handled separately, since a day can still hold rows after the deleted
        // row's hour is empty.
        if (dayList.size() > 0)
            recalculateDay(commonData, dayList);
        if (hourList.size() > 0)
            recalculateHour(commonData, hourList);
    }


    /**
     * Rebuilds an existing day aggregate from a non-empty list of rows. It sets sum, the average
     * to two decimals, max, min, and rec as the value of the newest row. Every healthValue must
     * parse as a float. Example: values 3, 7, 5 created at t=1, 3, 2 give sum 15, avg 5.0, max 7,
     * min 3 and rec 7.
     */
    public static void recalculateDay(CommonData commonData, List<CommonData> dayList) {
        CommonDayData dayData = HealthDataBase.getInstance().getCommonDayDao().loadData(commonData.devId, commonData.healthType,
                commonData.healthCode, commonData.day);
        dayData.gmt_modified = System.currentTimeMillis();
        float sum = 0;
        float max = 0;
        // max and min start at 0 but are replaced by the first row, so a list of all-negative
        // values still gets the right bounds.
        float min = 0;
        float rec = 0;
        long reccreate  = 0;
        for (CommonData data: dayList) {
            float doubleValue = Float.parseFloat(data.healthValue);
            sum+= doubleValue;

            // reccreate == 0 lets the first row seed rec. After that, only a strictly later
            // creation time replaces it, so on a tie the row earlier in the list wins.
            if (reccreate < data.gmt_create || reccreate == 0) {
                reccreate = data.gmt_create;
                rec = doubleValue;
            }
            // The first row sets both max and min.
            if (max < doubleValue || data == dayList.get(0)) {
                max = doubleValue;
            }
            if (min > doubleValue || data == dayList.get(0)) {
                min = doubleValue;
            }
        }
        dayData.rec = rec;
        // recalculate calls this only with a non-empty list, so the division is never by zero.
        dayData.avg = Utils.setFloatScale(sum/dayList.size(),2);
        dayData.max = max;
        dayData.min = min;
        dayData.sum = sum;
        HealthDataBase.getInstance().getCommonDayDao().update(dayData);
    }


    /**
     * Does the same computation as recalculateDay, but for the hour aggregate keyed by the row's
     * hour. The local named dayData holds that hour record.
     */
    public static void recalculateHour(CommonData commonData, List<CommonData> hourList) {
        CommonHourData dayData = HealthDataBase.getInstance().getCommonHourDao().loadData(commonData.devId, commonData.healthType,
                commonData.healthCode, commonData.hour);
        dayData.gmt_modified = System.currentTimeMillis();
        float sum = 0;
        float max = 0;
        float min = 0;
        float rec = 0;
        long reccreate  = 0;
        for (CommonData data: hourList) {
            float doubleValue = Float.parseFloat(data.healthValue);
            sum+= doubleValue;

            if (reccreate < data.gmt_create || reccreate == 0) {
                reccreate = data.gmt_create;
                rec = doubleValue;
            }
            if (max < doubleValue || data == hourList.get(0)) {
                max = doubleValue;
            }
            if (min > doubleValue || data == hourList.get(0)) {
                min = doubleValue;
            }
        }
        dayData.rec = rec;
        dayData.avg = Utils.setFloatScale(sum/hourList.size(),2);
        dayData.max = max;
        dayData.min = min;
        dayData.sum = sum;
        HealthDataBase.getInstance().getCommonHourDao().update(dayData);
    }
}
