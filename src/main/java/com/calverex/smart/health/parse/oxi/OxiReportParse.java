/*
 * Answers oximeter measurement requests. Each public method parses the JSON request into a
 * HealthRequest, reads or writes OxiData rows through the HealthDataBase singleton, and replies
 * with a JSON string through the callback, which may be null. report and delete change one day's
 * measurements and then call sendAVG, which rebuilds the OxiAvgData row for that user, device and
 * day. trendChart reads those rows. The range queries pass endTime + 86400000L (one day in
 * milliseconds), so the range reaches one day past endTime.
 */
package com.calverex.smart.health.parse.oxi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.bean.HealthRequest;
import com.calverex.smart.health.bean.oxi.OxiAvgData;
import com.calverex.smart.health.bean.oxi.OxiData;
import com.calverex.smart.health.utils.TimeUtils;
import com.calverex.smart.health.utils.Utils;

import java.util.List;
import java.util.UUID;

public class OxiReportParse {


    /**
     * Builds a snapshot from the rows that loadData returns for the user, with arguments 0 and 2.
     * Row 0 is reported as the measurement, and row 1, when present, is the earlier one that the
     * Incr deltas compare against.
     */
    public static void latest(String requestData, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(requestData, HealthRequest.class);
        List<OxiData> list = HealthDataBase.getInstance().getOxiDao().loadData(healthRequest.userId, 0, 2);
        JSONObject object = new JSONObject();
        // With no rows, the reply is an empty object "{}".
        if (list.size() > 0) {
            OxiData data = list.get(0);
            object.put("rr", data.rr);//呼吸次数
            object.put("pr", data.pr);//脉率
            object.put("pi", data.pi);//灌注指数
            object.put("spo2", data.spo2);// 血氧值
            object.put("uuid", data.uuid);
            object.put("measureTime", data.measureTime);
            object.put("devId", data.devId);
            object.put("userId", data.userId);
            // With only one row, no Incr keys are written. The deltas are current minus previous:
            // spo2 97 after 95 gives spo2Incr "2", passed through setScale at scale 0. pi uses
            // scale 1.
            if (list.size() == 2) {
                OxiData oxiData = list.get(1);
                object.put("spo2Incr", Utils.setScale(String.valueOf(data.spo2 - oxiData.spo2), 0));//血氧和上次测量变化
                object.put("prIncr", Utils.setScale(String.valueOf(data.pr - oxiData.pr), 0));//脉搏和上次测量变化
                object.put("rrIncr", Utils.setScale(String.valueOf(data.rr - oxiData.rr), 0));//呼吸和上次测量变化
                object.put("piIncr", Utils.setScale(String.valueOf(data.pi - oxiData.pi), 1));//血流和上次测量变化
            }
        }
        if (callback != null) {
            callback.onSuccess(JSONObject.toJSONString(object));
        }
    }

    //<editor-fold desc="每次测量完成上报">
    public static void report(String requestData, HealthDataService.HealthCallback callback) {
        // Stores one finished measurement and returns its uuid. There are two failure exits, both
        // with code -1: one when dataJson is missing and one when it parses to null.
        HealthRequest healthRequest = JSONObject.parseObject(requestData, HealthRequest.class);
        if (healthRequest.dataJson == null) {
            if (callback != null) {
                callback.onFailure("data is null", -1);
            }
            L.e("health_data_center", "report data is null");
            return;
        }
        JSONObject dataJsonObject = JSONObject.parseObject(healthRequest.dataJson);
        if (dataJsonObject == null) {
            if (callback != null) {
                callback.onFailure("dataJson is null", -1);
            }
            L.e("health_data_center", "report dataJson is null");
            return;
        }
        // getLongValue yields 0 when measureTime is absent, and the day string is derived from
        // this value.
        long measureTime = dataJsonObject.getLongValue("measureTime");
        String day = TimeUtils.getDateDay(measureTime);
        // A row that already exists for the same user, device and measureTime makes a repeated
        // report succeed with the stored uuid. The method then returns without inserting a row or
        // recomputing the average.
        OxiData data = HealthDataBase.getInstance().getOxiDao().loadTimeData(healthRequest.userId, healthRequest.devId, measureTime);
        if (data != null) {
            L.w("health_data_center", "gmt_create data existed devId:" + data.devId);
            if (callback != null) {
                JSONObject existed = new JSONObject();
                existed.put("success", true);
                existed.put("data", data.uuid);
                callback.onSuccess(JSONObject.toJSONString(existed));
            }
            return;
        }
        // This random uuid is both the row key that detail and delete look up and the "data" value
        // returned to the caller.
        String uuid = UUID.randomUUID().toString();
        OxiData oxiData = new OxiData();
        oxiData.measureTime = measureTime;
        oxiData.devId = healthRequest.devId;
        oxiData.userId = healthRequest.userId;
        oxiData.uuid = uuid;
        oxiData.gmt_modified = System.currentTimeMillis();
        // The fastjson getFloatValue returns 0 for a missing key, so absent metrics are stored as
        // 0 and count toward the day average.
        oxiData.spo2 = dataJsonObject.getFloatValue("spo2");
        oxiData.pi = dataJsonObject.getFloatValue("pi");
        oxiData.pr = dataJsonObject.getFloatValue("pr");
        oxiData.rr = dataJsonObject.getFloatValue("rr");
        oxiData.plethysmogram = dataJsonObject.getString("plethysmogram");
        oxiData.status = 1;
        // Storing the day lets sendAVG and delete find every row of the same day by a string
        // match.
        oxiData.day = day;
        HealthDataBase.getInstance().getOxiDao().insert(oxiData);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("success", true);
        jsonObject.put("data", uuid);
        if (callback != null) {
            callback.onSuccess(JSONObject.toJSONString(jsonObject));
        }
        // The day average is recomputed only after the caller has been answered.
        sendAVG(healthRequest.userId, healthRequest.devId, day);
    }
    //</editor-fold>


    //<editor-fold desc="测量历史">
    public static void getList(String requestData, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(requestData, HealthRequest.class);
        // count and loadData use the same range, so totalCount describes the same set that is
        // being paged.
        int totalCount = HealthDataBase.getInstance().getOxiDao().count(healthRequest.userId, healthRequest.devId, healthRequest.startTime, healthRequest.endTime + 86400000L);
        List<OxiData> list = HealthDataBase.getInstance().getOxiDao().loadData(healthRequest.userId, healthRequest.devId, healthRequest.startTime, healthRequest.endTime + 86400000L, healthRequest.offset, healthRequest.limit);
        // For example, 25 records at limit 10 give ceil(2.5) = 3.
        double pageSize = Math.ceil(1d * totalCount / healthRequest.limit);
        // offset 20 with limit 10 gives ceil(30/10) = 3, which is sent as page 2 after the
        // subtraction below.
        double pageNo = Math.ceil((healthRequest.offset + healthRequest.limit) * 1d / healthRequest.limit);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("datas", list);
        // offset 20, limit 10 and 25 rows give 30 < 25, which is false, so this page is the last.
        jsonObject.put("hasNext", healthRequest.offset + healthRequest.limit < totalCount);
        jsonObject.put("totalCount", totalCount);
        jsonObject.put("pageSize", pageSize);//总页数
        // The subtraction makes the page zero-based: offset 0 gives ceil(10/10) = 1, which is sent
        // as 0.
        jsonObject.put("pageNo", pageNo - 1);//当前页


        String json = JSON.toJSONString(jsonObject);
        L.d("health_data_center", "getList size =====>" + list.size());
        if (callback != null) {
            callback.onSuccess(json);
        }
    }

    //</editor-fold>


    //<editor-fold desc="测量历史折线图数据">
    public static void hisChart(String requestData, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(requestData, HealthRequest.class);
        L.d("health_data_center", "startTime: " + healthRequest.startTime + ", endTime:" + healthRequest.endTime);
        // Returns the raw rows of the range, or "[]" when there are none.
        List<OxiData> list = HealthDataBase.getInstance().getOxiDao().loadData(healthRequest.userId, healthRequest.devId, healthRequest.startTime, healthRequest.endTime + 86400000L);
        if (list == null || list.size() == 0) {
            if (callback != null) {
                callback.onSuccess(JSON.toJSONString(new JSONArray()));
            }
            return;
        }
        L.i("health_data_center", "hisChart size:" + list.size());
        if (callback != null) {
            callback.onSuccess(JSON.toJSONString(list));
        }
    }

    //</editor-fold>


    //<editor-fold desc="历史趋势数据">
    public static void trendChart(String requestData, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(requestData, HealthRequest.class);
        // Reads the per-day averages that sendAVG maintains and converts each day string to a
        // timestamp with getStampDay.
        List<OxiAvgData> list = HealthDataBase.getInstance().getOxiAvgDao().loadData(healthRequest.userId, healthRequest.devId, healthRequest.startTime, healthRequest.endTime + 86400000L);
        JSONArray jsonArray = new JSONArray();
        for (OxiAvgData data : list) {
            JSONObject object = new JSONObject();
            object.put("day", TimeUtils.getStampDay(data.day));
            object.put("avgPi", data.pi);
            object.put("avgSpo2", data.spo2);
            object.put("avgPr", data.pr);
            object.put("avgRr", data.rr);
            jsonArray.add(object);
        }
        String json = JSONObject.toJSONString(jsonArray);
        L.d("health_data_center", "trendChart=====>" + json);
        if (callback != null) {
            callback.onSuccess(json);
        }
    }

    //</editor-fold>


    //<editor-fold desc="测量记录报告可导出">
    public static void export(String requestData, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(requestData, HealthRequest.class);
        L.d("health_data_center", "startTime: " + healthRequest.startTime + ", endTime:" + healthRequest.endTime);
        List<OxiData> list = HealthDataBase.getInstance().getOxiDao().loadData(healthRequest.userId, healthRequest.devId, healthRequest.startTime, healthRequest.endTime + 86400000L);
        if (list == null || list.size() == 0) {
            if (callback != null) {
                callback.onSuccess(JSONObject.toJSONString(new JSONObject()));
            }
            return;
        }
        // minPr and maxPr start at 0, and 0 means "not yet set". For pr values 72, 80 and 65 they
        // end as 65 and 80. The sum is 217, and 217 / 3 = 72.33 becomes avgPr 72 after setScale at
        // scale 0.
        float prCount = 0, spo2Count = 0, piCount = 0, minPr = 0, maxPr = 0;
        for (OxiData data : list) {
            prCount += data.pr;
            spo2Count += data.spo2;
            piCount += data.pi;
            if (minPr == 0 || minPr > data.pr) {
                minPr = data.pr;
            }
            if (maxPr == 0 || maxPr < data.pr) {
                maxPr = data.pr;
            }
        }
        String avgPr = String.valueOf(prCount / list.size());
        String avgSpo2 = String.valueOf(spo2Count / list.size());
        String avgPi = String.valueOf(piCount / list.size());

        JSONObject object = new JSONObject();
        object.put("avgPr", Float.parseFloat(Utils.setScale(avgPr, 0)));
        object.put("avgSpo2", Float.parseFloat(Utils.setScale(avgSpo2, 0)));
        object.put("avgPi", Float.parseFloat(Utils.setScale(avgPi, 1)));
        object.put("minPr", minPr);
        object.put("maxPr", maxPr);

        // trendVOList holds a single summary object, wrapped in an array.
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(object);

        JSONObject jsonObject = new JSONObject();
        // oxiHistoryVOList carries every row in the range, next to the summary.
        jsonObject.put("oxiHistoryVOList", list);
        jsonObject.put("trendVOList", jsonArray);

        String s = JSONObject.toJSONString(jsonObject);
        if (callback != null) {
            callback.onSuccess(s);
        }
    }

    //</editor-fold>


    //<editor-fold desc="测量历史详情">
    public static void detail(String requestData, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(requestData, HealthRequest.class);
        // Looks up one measurement by uuid, and an unknown uuid answers "{}".
        OxiData data = HealthDataBase.getInstance().getOxiDao().loadUUidData(healthRequest.uuid);
        if (data == null) {
            if (callback != null) {
                callback.onSuccess(JSONObject.toJSONString(new JSONObject()));
            }
            return;
        }
        String json = JSONObject.toJSONString(data);
        if (callback != null) {
            callback.onSuccess(json);
        }
    }

    //</editor-fold>


    //<editor-fold desc="删除测量历史">
    public static void delete(String requestData, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(requestData, HealthRequest.class);
        OxiData data = HealthDataBase.getInstance().getOxiDao().loadUUidData(healthRequest.uuid);
        // An unknown uuid still reports "true", and no average is recomputed.
        if (data == null) {
            if (callback != null) {
                callback.onSuccess("true");
            }
            return;
        }
        // The day has to be read before the row is deleted, because sendAVG needs it to rebuild
        // that day's average.
        String day = data.day;
        HealthDataBase.getInstance().getOxiDao().deleteUUid(healthRequest.uuid);
        if (callback != null) {
            callback.onSuccess("true");
        }
        L.d("health_data_center", "delete is ok");
        // The recompute uses the userId and devId from the request, not the ones on the deleted
        // row.
        sendAVG(healthRequest.userId, healthRequest.devId, day);
    }

    //</editor-fold>


    //<editor-fold desc="按天计算并保存平均值">
    private static void sendAVG(String userId, String devId, String day) {
        // Averages every row of one user, device and day in double precision. pi is rounded to one
        // decimal and the other metrics to whole numbers. The result updates the existing average
        // row or inserts a new one. Rows with pr 70 and 75 give 72.5, which becomes whatever
        // setScale(…, 0) returns.
        List<OxiData> dayList = HealthDataBase.getInstance().getOxiDao().loadDayData(userId, devId, day);
        // Once a device has no measurements left on a day, its average row of that day is removed
        // so the trend chart stops showing it; other devices' rows of the day stay.
        if (dayList == null || dayList.size() == 0) {
            HealthDataBase.getInstance().getOpenHelper().getWritableDatabase().delete("OxiAvgData", "userId = ? AND devId = ? AND day = ?", new Object[]{userId, devId, day});
            L.w("health_data_center", "OxiData list is null from day:" + day);
            return;
        }
        double spo2Count = 0, piCount = 0, prCount = 0, rrCount = 0;
        for (OxiData data : dayList) {
            piCount += data.pi;
            prCount += data.pr;
            rrCount += data.rr;
            spo2Count += data.spo2;
        }

        String avgPi = String.valueOf(piCount / dayList.size());
        String avgPr = String.valueOf(prCount / dayList.size());
        String avgRr = String.valueOf(rrCount / dayList.size());
        String avgSpo2 = String.valueOf(spo2Count / dayList.size());

        OxiAvgData oxiAvgData = new OxiAvgData();
        oxiAvgData.uuid = UUID.randomUUID().toString();
        oxiAvgData.pi = Float.parseFloat(Utils.setScale(avgPi, 1));
        oxiAvgData.pr = Float.parseFloat(Utils.setScale(avgPr, 0));
        oxiAvgData.rr = Float.parseFloat(Utils.setScale(avgRr, 0));
        oxiAvgData.spo2 = Float.parseFloat(Utils.setScale(avgSpo2, 0));
        oxiAvgData.day = day;
        oxiAvgData.userId = userId;
        oxiAvgData.devId = devId;
        // The measureTime of an average row is the timestamp of its day, not the time of any
        // single measurement.
        oxiAvgData.measureTime = TimeUtils.getStampDay(day);
        oxiAvgData.status = 1;
        oxiAvgData.gmt_modified = System.currentTimeMillis();

        // Copying the existing row's uuid onto the new object makes update address that row, so a
        // day never gains a second average row through this path.
        OxiAvgData avgData = HealthDataBase.getInstance().getOxiAvgDao().loadDayData(userId, devId, day);
        if (avgData != null) {
            L.d("health_data_center", "sendAVG update:" + oxiAvgData);
            oxiAvgData.uuid = avgData.uuid;
            HealthDataBase.getInstance().getOxiAvgDao().update(oxiAvgData);
        } else {
            L.d("health_data_center", "sendAVG insert:" + oxiAvgData);
            HealthDataBase.getInstance().getOxiAvgDao().insert(oxiAvgData);
        }
    }

    //</editor-fold>


}
