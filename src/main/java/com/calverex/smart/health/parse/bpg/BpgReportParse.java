/*
 * Parses JSON request strings about blood-pressure readings, stores them through the Bpg DAO of
 * HealthDataBase, and answers through a HealthCallback with a JSON string or a failure message.
 * report() reshapes a device payload into the dataInfo form and hands it to add(). add() validates
 * the reading, checks for a duplicate by device and timestamp, inserts or updates it, then
 * rebuilds that day's average with sendAVG. allocated() and delete() also rebuild the averages of
 * the days they touch, so the BpgAvgData rows follow the raw readings. trend() and days() read
 * those averages back, and the year trend folds them into monthly averages.
 */
package com.calverex.smart.health.parse.bpg;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.algorithm.BpgLevelUtils;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.bean.HealthRequest;
import com.calverex.smart.health.bean.bpg.BpgAvgData;
import com.calverex.smart.health.bean.bpg.BpgData;
import com.calverex.smart.health.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Has only static methods and constants; all shared state lives in the database reached through
 * HealthDataBase.getInstance().
 */
public class BpgReportParse {

    private static final String TAG = "health_data_center";

    // userId of records not yet assigned to a user
    private static final String UnBindUid = "-999999999";

    /**
     * The request must carry dataInfo holding a "time" value. getLong returns a boxed Long, so a
     * missing time fails on unboxing. Readings are identified by devId plus time, and the uuid
     * written to the callback is the handle that detail, remark, allocated and delete take later.
     */
    public static void add(String request, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        if (healthRequest.dataInfo == null) {
            if (callback != null) {
                callback.onFailure("dataInfo is null", -1);
            }
            L.e(TAG, "report dataInfo is null");
            return;
        }
        JSONObject dataInfo = JSONObject.parseObject(healthRequest.dataInfo);
        long time = dataInfo.getLong("time");
        // The day string derived from the reading time is the key under which sendAVG groups
        // readings into a daily average.
        String day = TimeUtils.getDateDay(time);
        String uid = dataInfo.getString("userId");
        String devId = dataInfo.getString("devId");
        // getIntValue yields 0 for an absent key, so a missing sys, dia or pulse counts as zero
        // and is rejected below.
        int sys = dataInfo.getIntValue("sys");
        int dia = dataInfo.getIntValue("dia");
        int pulse = dataInfo.getIntValue("pulse");
        int arr = dataInfo.getIntValue("arr");
        String remark = dataInfo.getString("remark");

        // A reading without a user is stored under the unbound marker, so unallocatedList lists it
        // and sendAVG builds no average for it.
        if (TextUtils.isEmpty(uid)) {
            uid = UnBindUid;
        }
        // Any single zero rejects the reading here with a failure callback. report() rejects
        // only when all three values are zero, so a partly zero report gets through there and ends
        // here.
        if (sys == 0 || dia == 0 || pulse == 0) {
            L.w(TAG, "sys or dia or pulse is 0");
            if (callback != null) {
                callback.onFailure("sys or dia or pulse is 0", -1);
            }
            return;
        }
        // A fresh uuid is generated before the duplicate lookup.
        String uuid = UUID.randomUUID().toString();
        BpgData data = new BpgData();
        data.userId = uid;
        data.devId = devId;
        data.uuid = uuid;
        data.sys = sys;
        data.dia = dia;
        data.arr = arr;
        data.pulse = pulse;
        data.day = day;
        data.status = 1;
        // The level is computed once, at write time, from sys and dia; later edits through remark
        // or allocated leave it as stored.
        data.bpLevel = BpgLevelUtils.calc(sys, dia);
        data.remark = remark;
        // gmt_create holds the reading time, not the insert time; it is the duplicate key below
        // and the "time" field in every response.
        data.gmt_create = time;
        data.gmt_modified = System.currentTimeMillis();
        // If a row with the same device and time belongs to a real user, nothing is written and
        // that row's uuid is returned as success. If the existing row is unbound, it is
        // overwritten with the new values but keeps its old uuid. For example, an unbound row at
        // time T followed by a report for user u1 at T binds that row to u1 and averages u1's day.
        BpgData timeData = HealthDataBase.getInstance().getBpgDao().loadData(devId, time);
        if (timeData != null) {
            // userId of a stored row is never null when written here, because an empty uid was
            // replaced by the unbound marker above.
            if (!timeData.userId.equals(UnBindUid)) {
                L.w(TAG, "gmt_create data existed uid:" + timeData.userId);
                JSONObject resultData = new JSONObject();
                resultData.put("data", timeData.uuid);
                if (callback != null) {
                    callback.onSuccess(JSONObject.toJSONString(resultData));
                }
                return;
            } else {
                L.w(TAG, "gmt_create data existed :" + JSONObject.toJSONString(data));
                uuid = timeData.uuid;
                data.uuid = uuid;
                HealthDataBase.getInstance().getBpgDao().update(data);
            }
        } else {
            L.d(TAG, "insert: " + JSONObject.toJSONString(data));
            HealthDataBase.getInstance().getBpgDao().insert(data);
        }
        // The caller is answered before sendAVG runs, so the daily average is refreshed only after
        // the success callback has returned.
        JSONObject resultData = new JSONObject();
        resultData.put("data", uuid);
        if (callback != null) {
            callback.onSuccess(JSONObject.toJSONString(resultData));
        }
        L.d(TAG, "day=====>" + day);
        BpgReportParse.sendAVG(uid, devId, day);
    }

    /**
     * Reads only the first element of the dataJson array and its "dps" object. It rejects the
     * reading only when all three values are zero, then re-encodes it as {"dataInfo":{...}} for
     * add(). Example: dps {systolic_bp:120, diastolic_bp:80, pulse:70, arrhythmia:true} with
     * dpsTime T becomes dataInfo {sys:120, dia:80, pulse:70, arr:1, time:T}, plus the request's
     * userId and devId.
     */
    public static void report(String request, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        if (healthRequest.dataJson == null) {
            if (callback != null) {
                callback.onFailure("data is null", -1);
            }
            L.e(TAG, "report data is null");
            return;
        }
        JSONObject data = JSONArray.parseArray(healthRequest.dataJson).getJSONObject(0);
        int sys = data.getJSONObject("dps").getIntValue("systolic_bp");
        int dia = data.getJSONObject("dps").getIntValue("diastolic_bp");
        int pulse = data.getJSONObject("dps").getIntValue("pulse");
        boolean arr = data.getJSONObject("dps").getBooleanValue("arrhythmia");
        // getLongValue gives 0 for a missing dpsTime, so such a reading is stored at time 0 and
        // its day is derived from that.
        long time = data.getLongValue("dpsTime");
        if (sys == 0 && dia == 0 && pulse == 0) {
            if (callback != null) {
                callback.onFailure("sys and dia and pulse is null", -1);
            }
            return;
        }
        JSONObject resolveJson = new JSONObject();
        resolveJson.put("userId", healthRequest.userId);
        resolveJson.put("sys", sys);
        resolveJson.put("dia", dia);
        resolveJson.put("pulse", pulse);
        resolveJson.put("devId", healthRequest.devId);
        // The boolean arrhythmia flag becomes 1 or 0; the list responses turn it back into a
        // boolean with arr == 1.
        resolveJson.put("arr", arr ? 1 : 0);
        resolveJson.put("time", time);
        JSONObject resolveJson2 = new JSONObject();
        resolveJson2.put("dataInfo", resolveJson);
        String resolveRequest = JSONObject.toJSONString(resolveJson2);
        L.d(TAG, "ResolveXyj: " + resolveRequest);
        BpgReportParse.add(resolveRequest, callback);
    }

    /**
     * Assigns each listed reading to the request's user and device, then rebuilds the daily
     * average for that user, device and day. Unknown uuids are logged and skipped, and the call
     * still reports "true" when none matched.
     */
    public static void allocated(String request, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        if (TextUtils.isEmpty(healthRequest.uuids) || TextUtils.isEmpty(healthRequest.userId)) {
            L.e(TAG, "uuids or userId is null");
            if (callback != null) {
                callback.onFailure("uuids or userId is null", -1);
            }
            return;
        }
        // split keeps surrounding spaces, so "a, b" looks up " b"; a repeated uuid is just updated
        // twice.
        String[] uuidList = healthRequest.uuids.split(",");
        for (String uuid : uuidList) {
            BpgData data = HealthDataBase.getInstance().getBpgDao().loadUUidData(uuid);
            L.d(TAG, "Allocate: " + JSONObject.toJSONString(data));
            if (data == null) {
                L.w(TAG, "allocate data is null: " + uuid);
                continue;
            }
            data.userId = healthRequest.userId;
            // devId is replaced too, so the rebuilt average is keyed by the request's device
            // rather than the reading's original one.
            data.devId = healthRequest.devId;
            data.gmt_modified = System.currentTimeMillis();
            L.d(TAG, "update: " + JSONObject.toJSONString(data));
            HealthDataBase.getInstance().getBpgDao().update(data);
            // Runs once per uuid, so a day holding several allocated readings is recomputed
            // several times, each time from the full set of that day's rows.
            BpgReportParse.sendAVG(healthRequest.userId, healthRequest.devId, data.day);
        }
        if (callback != null) {
            callback.onSuccess("true");
        }
    }

    /**
     * Pages through readings stored under the unbound marker for one device. hasNext is true while
     * offset + limit is below the total, e.g. offset 0, limit 20, count 25 gives true, and offset
     * 20 gives 40 < 25, false. Entries carry no userId field.
     */
    public static void unallocatedList(String request, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        int count = HealthDataBase.getInstance().getBpgDao().count(UnBindUid, healthRequest.devId);
        List<BpgData> list = HealthDataBase.getInstance().getBpgDao().loadData(UnBindUid, healthRequest.devId, healthRequest.offset, healthRequest.limit);
        JSONObject response = new JSONObject();
        response.put("totalCount", count);
        response.put("hasNext", (healthRequest.offset + healthRequest.limit) < count);
        JSONArray datas = new JSONArray();
        for (BpgData data : list) {
            JSONObject dataJson = new JSONObject();
            dataJson.put("time", data.gmt_create);
            dataJson.put("dia", data.dia);
            dataJson.put("sys", data.sys);
            dataJson.put("pulse", data.pulse);
            dataJson.put("bpLevel", data.bpLevel);
            dataJson.put("uuid", data.uuid);
            dataJson.put("devId", data.devId);
            dataJson.put("remark", data.remark);
            dataJson.put("arr", data.arr == 1);
            datas.add(dataJson);
        }
        response.put("datas", datas);
        if (callback != null) {
            callback.onSuccess(JSONObject.toJSONString(response));
        }
        L.d(TAG, JSONObject.toJSONString(response));
    }

    /**
     * Pages readings of one user and device within startTime..endTime. The total comes from a
     * separate count over the same filter.
     */
    public static void history(String request, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        List<BpgData> list = HealthDataBase.getInstance().getBpgDao().loadData(healthRequest.userId, healthRequest.devId, healthRequest.startTime, healthRequest.endTime, healthRequest.offset, healthRequest.limit);
        // An empty page is answered without running count, so a page past the end reports
        // totalCount 0 and hasNext false.
        if (list == null || list.size() == 0) {
            JSONObject response = new JSONObject();
            response.put("totalCount", 0);
            response.put("hasNext", false);
            response.put("datas", new JSONArray());
            if (callback != null) {
                callback.onSuccess(JSONObject.toJSONString(response));
            }
            L.w(TAG, "BpgReportParse history dataList is null");
            return;
        }
        L.d(TAG, "BpgReportParse history dataList size:" + list.size());
        int count = HealthDataBase.getInstance().getBpgDao().count(healthRequest.userId, healthRequest.devId, healthRequest.startTime, healthRequest.endTime);
        JSONArray datas = new JSONArray();
        for (BpgData data : list) {
            JSONObject dataJson = new JSONObject();
            dataJson.put("arr", data.arr == 1);
            dataJson.put("bpLevel", data.bpLevel);
            dataJson.put("pulse", data.pulse);
            dataJson.put("sys", data.sys);
            dataJson.put("dia", data.dia);
            dataJson.put("devId", data.devId);
            dataJson.put("time", data.gmt_create);
            dataJson.put("remark", data.remark);
            dataJson.put("uuid", data.uuid);
            dataJson.put("userId", data.userId);
            datas.add(dataJson);
        }
        JSONObject response = new JSONObject();
        response.put("totalCount", count);
        response.put("hasNext", (healthRequest.offset + healthRequest.limit) < count);
        response.put("datas", datas);
        if (callback != null) {
            callback.onSuccess(JSONObject.toJSONString(response));
        }
        L.d(TAG, "history=====>" + datas.size());
    }

    /**
     * Reads one row, offset 0 and limit 1, through the same paged overload that unallocatedList
     * uses; which row comes first depends on the DAO's ordering. No row is still a success, with
     * "{}".
     */
    public static void latest(String request, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        List<BpgData> list = HealthDataBase.getInstance().getBpgDao().loadData(healthRequest.userId, healthRequest.devId, 0, 1);
        if (list == null || list.size() == 0) {
            if (callback != null) {
                callback.onSuccess(JSONObject.toJSONString(new JSONObject()));
            }
            L.w(TAG, "BpgReportParse latest dataList is null");
            return;
        }
        BpgData data = list.get(0);
        JSONObject dataJson = new JSONObject();
        // The uuid in the response is taken from the stored row.
        dataJson.put("uuid", data.uuid);
        dataJson.put("sys", data.sys);
        dataJson.put("dia", data.dia);
        dataJson.put("pulse", data.pulse);
        dataJson.put("bpLevel", data.bpLevel);
        dataJson.put("arr", data.arr == 1);
        dataJson.put("time", data.gmt_create);
        dataJson.put("devId", data.devId);
        dataJson.put("userId", data.userId);
        dataJson.put("remark", data.remark);
        if (callback != null) {
            callback.onSuccess(JSONObject.toJSONString(dataJson));
        }
    }

    /**
     * Unlike latest, a uuid that matches no row is reported as a failure. The uuid in the response
     * is echoed from the request.
     */
    public static void detail(String request, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        BpgData data = HealthDataBase.getInstance().getBpgDao().loadUUidData(healthRequest.uuid);
        if (data == null) {
            if (callback != null) {
                callback.onFailure("data is null", -1);
            }
            return;
        }
        JSONObject dataJson = new JSONObject();
        dataJson.put("uuid", healthRequest.uuid);
        dataJson.put("sys", data.sys);
        dataJson.put("dia", data.dia);
        dataJson.put("pulse", data.pulse);
        dataJson.put("bpLevel", data.bpLevel);
        dataJson.put("arr", data.arr == 1);
        dataJson.put("time", data.gmt_create);
        dataJson.put("devId", data.devId);
        dataJson.put("userId", data.userId);
        dataJson.put("remark", data.remark);
        if (callback != null) {
            callback.onSuccess(JSONObject.toJSONString(dataJson));
        }
        L.d(TAG, "detail=====>" + JSONObject.toJSONString(dataJson));
    }

    /**
     * The data source depends on dataType. "day" averages raw readings in the range, "week" and
     * "month" average stored daily averages, and "year" averages per-month folds of those. Any
     * other value, null included, gets an empty string rather than "{}".
     */
    public static void trend(String request, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        if ("day".equals(healthRequest.dataType)) {
            if (callback != null) {
                callback.onSuccess(getAvgDayData(healthRequest));
            }
        } else if ("week".equals(healthRequest.dataType)) {
            if (callback != null) {
                callback.onSuccess(getAvgWeekData(healthRequest));
            }
        } else if ("month".equals(healthRequest.dataType)) {
            if (callback != null) {
                callback.onSuccess(getAvgMonthData(healthRequest));
            }
        } else if ("year".equals(healthRequest.dataType)) {
            if (callback != null) {
                callback.onSuccess(getAvgYearData(healthRequest));
            }
        } else if (callback != null) {
            callback.onSuccess("");
        }
    }

    /**
     * Returns the gmt_create of each stored daily average in the range. sendAVG sets that value
     * from TimeUtils.getStampDay, so the result marks the days that have an average.
     */
    public static void days(String request, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        List<BpgAvgData> timeList = HealthDataBase.getInstance().getBpgAvgDao().loadData(healthRequest.userId, healthRequest.devId, healthRequest.startTime, healthRequest.endTime);
        L.i(TAG, "days list :" + timeList.size());
        JSONArray array = new JSONArray();
        for (BpgAvgData bpgAvgData : timeList) {
            array.add(bpgAvgData.gmt_create);
        }
        if (callback != null) {
            callback.onSuccess(JSON.toJSONString(array));
        }
        L.d(TAG, "days=====>" + JSONObject.toJSONString(array));
    }

    /**
     * Only the remark and modification time change; sys, dia and pulse stay as they were, so no
     * average needs rebuilding.
     */
    public static void remark(String request, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        BpgData data = HealthDataBase.getInstance().getBpgDao().loadUUidData(healthRequest.uuid);
        if (data == null) {
            if (callback != null) {
                callback.onFailure("data is null", -1);
            }
            return;
        }
        data.remark = healthRequest.remark;
        data.gmt_modified = System.currentTimeMillis();
        HealthDataBase.getInstance().getBpgDao().update(data);
        if (callback != null) {
            callback.onSuccess("true");
        }
    }

    /**
     * An empty uuids value is answered with success and deletes nothing.
     */
    public static void delete(String request, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        List<BpgData> days = new ArrayList<>();
        if (TextUtils.isEmpty(healthRequest.uuids)) {
            L.e(TAG, "delete uuids is null");
            if (callback != null) {
                callback.onSuccess("true");
            }
            return;
        }
        // Rows are loaded before the delete so their user, device and day are still known
        // afterwards. Once the rows are gone, sendAVG either recomputes from the remaining
        // readings or removes the day's average.
        String[] uuids = healthRequest.uuids.split(",");
        for (String uuid : uuids) {
            BpgData bpgData = HealthDataBase.getInstance().getBpgDao().loadUUidData(uuid);
            if (bpgData != null) {
                days.add(bpgData);
            }
        }
        HealthDataBase.getInstance().getBpgDao().deleteUUid(uuids);
        if (callback != null) {
            callback.onSuccess("true");
        }
        // One rebuild runs per deleted row, so a day losing several readings is recomputed several
        // times with the same outcome.
        for (BpgData day : days) {
            BpgReportParse.sendAVG(day.userId, day.devId, day.day);
        }
        days.clear();
    }

    /**
     * Rebuilds the BpgAvgData row for one user, device and day from all raw readings of that day.
     */
    private static void sendAVG(String userId, String devId, String day) {
        L.d(TAG, "sendAVG: " + userId + ", devId: " + devId + ", day: " + day);
        List<BpgData> dataList = HealthDataBase.getInstance().getBpgDao().loadDayData(userId, devId, day);
        // The empty check comes before the unbound check, so a day left with no readings has its
        // average row removed even under the unbound marker.
        if (dataList.size() == 0) {
            L.e(TAG, "sendAVG dataList is null");
            // Removal is keyed by user, device and day, so other devices' rows of the day stay.
            HealthDataBase.getInstance().getOpenHelper().getWritableDatabase().delete("BpgAvgData", "userId = ? AND devId = ? AND day = ?", new Object[]{userId, devId, day});
            return;
        }
        if (userId.equals(UnBindUid)) {
            L.e(TAG, "sendAVG userId is unassigned");
            return;
        }
        int size = dataList.size();
        L.d(TAG, "sendDayAVG size:" + size);
        int totalSys = 0;
        int totalDia = 0;
        int totalPulse = 0;
        for (BpgData data : dataList) {
            totalSys += data.sys;
            totalDia += data.dia;
            totalPulse += data.pulse;
        }
        // Integer division truncates: sys 121 and 124 sum to 245, and 245 / 2 stores 122.
        int avgTotalSys = totalSys / size;
        int avgTotalDia = totalDia / size;
        int avgTotalPulse = totalPulse / size;
        BpgAvgData bpgDayData = new BpgAvgData();
        bpgDayData.uuid = UUID.randomUUID().toString();
        bpgDayData.userId = userId;
        bpgDayData.devId = devId;
        bpgDayData.sys = avgTotalSys;
        bpgDayData.dia = avgTotalDia;
        bpgDayData.pulse = avgTotalPulse;
        bpgDayData.day = day;
        bpgDayData.status = 1;
        // gmt_create of a daily average is the stamp of its day, which days() returns and the
        // trend lists show as "time".
        bpgDayData.gmt_create = TimeUtils.getStampDay(day);
        bpgDayData.gmt_modified = System.currentTimeMillis();
        // An existing average for the same user, device and day is updated under its old uuid, so
        // each key keeps one row with a stable uuid.
        BpgAvgData bm = HealthDataBase.getInstance().getBpgAvgDao().loadDayData(userId, devId, day);
        L.i(TAG, "getScaleDayDao add:" + JSONObject.toJSONString(bpgDayData));
        if (bm != null) {
            bpgDayData.uuid = bm.uuid;
            HealthDataBase.getInstance().getBpgAvgDao().update(bpgDayData);
        } else {
            HealthDataBase.getInstance().getBpgAvgDao().insert(bpgDayData);
        }
        L.d(TAG, "sendAVG:" + JSONObject.toJSONString(bpgDayData));
    }

    /**
     * Lists every raw reading in the range under avg* keys, each holding a single reading's
     * values. The totals are truncated means over those readings. No readings gives "{}".
     */
    private static String getAvgDayData(HealthRequest healthRequest) {
        List<BpgData> dataList = HealthDataBase.getInstance().getBpgDao().loadTimeData(healthRequest.userId, healthRequest.devId, healthRequest.startTime, healthRequest.endTime);
        if (dataList.size() == 0) {
            return JSONObject.toJSONString(new JSONObject());
        }
        int size = dataList.size();
        int totalSys = 0;
        int totalDia = 0;
        int totalPulse = 0;
        JSONArray listArray = new JSONArray();
        for (BpgData data : dataList) {
            totalSys += data.sys;
            totalDia += data.dia;
            totalPulse += data.pulse;
            JSONObject listObject = new JSONObject();
            listObject.put("avgDia", data.dia);
            listObject.put("avgSys", data.sys);
            listObject.put("avgPulse", data.pulse);
            listObject.put("time", data.gmt_create);
            listArray.add(listObject);
        }
        int avgTotalSys = totalSys / size;
        int avgTotalDia = totalDia / size;
        int avgTotalPulse = totalPulse / size;
        JSONObject resultObject = new JSONObject();
        resultObject.put("avgTotalSys", avgTotalSys);
        resultObject.put("avgTotalDia", avgTotalDia);
        resultObject.put("avgTotalPulse", avgTotalPulse);
        resultObject.put("list", listArray);
        L.d(TAG, "getResponse: " + JSONObject.toJSONString(resultObject));
        return JSONObject.toJSONString(resultObject);
    }


    /**
     * Reads stored daily averages in the range and leaves the list building and averaging to
     * getResponse.
     */
    private static String getAvgWeekData(HealthRequest healthRequest) {
        List<BpgAvgData> dataList = HealthDataBase.getInstance().getBpgAvgDao().loadData(healthRequest.userId, healthRequest.devId, healthRequest.startTime, healthRequest.endTime);
        return getResponse(dataList);
    }


    /**
     * Same query as the week view; only the requested range differs.
     */
    private static String getAvgMonthData(HealthRequest healthRequest) {
        List<BpgAvgData> dataList = HealthDataBase.getInstance().getBpgAvgDao().loadData(healthRequest.userId, healthRequest.devId, healthRequest.startTime, healthRequest.endTime);
        return getResponse(dataList);
    }

    /**
     * Builds one folded entry per month that has daily averages. Months run from the last index of
     * TimeUtils.getMonthBetweenDates down to the first, so entries come out in reverse of that
     * list's order. Months with no rows are left out, not zero-filled.
     */
    private static String getAvgYearData(HealthRequest healthRequest) {
        String startDay = TimeUtils.getDateDay(healthRequest.startTime);
        String endDay = TimeUtils.getDateDay(healthRequest.endTime);
        List<String> moonList = TimeUtils.getMonthBetweenDates(startDay, endDay);
        List<BpgAvgData> dataList = new ArrayList<>();
        for (int i = moonList.size() - 1; i >= 0; i--) {
            List<BpgAvgData> itemMoonList = HealthDataBase.getInstance().getBpgAvgDao().loadMoonData(healthRequest.userId, healthRequest.devId, moonList.get(i));
            if (itemMoonList == null || itemMoonList.size() == 0) {
                continue;
            }
            L.d(TAG, "getAvgYearData: " + moonList.get(i));
            BpgAvgData bm = sendMoonDayAVG(itemMoonList, moonList.get(i));
            if (bm != null) {
                dataList.add(bm);
            }
        }
        L.d(TAG, "getAvgYearData: " + JSONObject.toJSONString(dataList));
        return getResponse(dataList);
    }

    /**
     * Averages daily averages, so each day weighs the same whatever its reading count. Day A at
     * sys 120 from one reading and day B at 130 from three give 125. The result is returned, not
     * stored; userId and devId stay unset, day holds the month string, and gmt_create comes from
     * the first row in DAO order.
     */
    private static BpgAvgData sendMoonDayAVG(List<BpgAvgData> itemMoonList, String time) {
        int size = itemMoonList.size();
        L.d(TAG, "BpgAvgDao size:" + size);
        if (size == 0) {
            return null;
        }
        int totalSys = 0;
        int totalDia = 0;
        int totalPulse = 0;
        for (BpgAvgData data : itemMoonList) {
            totalSys += data.sys;
            totalDia += data.dia;
            totalPulse += data.pulse;
        }

        int avgTotalSys = totalSys / size;
        int avgTotalDia = totalDia / size;
        int avgTotalPulse = totalPulse / size;
        BpgAvgData scaleMoonData = new BpgAvgData();
        scaleMoonData.uuid = UUID.randomUUID().toString();
        scaleMoonData.sys = avgTotalSys;
        scaleMoonData.dia = avgTotalDia;
        scaleMoonData.pulse = avgTotalPulse;
        scaleMoonData.day = time;
        scaleMoonData.gmt_create = itemMoonList.get(0).gmt_create;
        scaleMoonData.status = 1;
        scaleMoonData.gmt_modified = System.currentTimeMillis();
        return scaleMoonData;
    }

    /**
     * Shared by the week, month and year views. The totals are truncated means over list entries,
     * not over raw readings, e.g. entries 120, 126 and 131 give 377 / 3 = 125. An empty list gives
     * "{}".
     */
    private static String getResponse(List<BpgAvgData> dataList) {
        if (dataList.size() == 0) {
            return JSONObject.toJSONString(new JSONObject());
        }
        int size = dataList.size();
        int totalSys = 0;
        int totalDia = 0;
        int totalPulse = 0;
        JSONArray listArray = new JSONArray();
        for (BpgAvgData data : dataList) {
            totalSys += data.sys;
            totalDia += data.dia;
            totalPulse += data.pulse;
            JSONObject listObject = new JSONObject();
            listObject.put("avgDia", data.dia);
            listObject.put("avgSys", data.sys);
            listObject.put("avgPulse", data.pulse);
            listObject.put("time", data.gmt_create);
            listArray.add(listObject);
        }
        int avgTotalSys = totalSys / size;
        int avgTotalDia = totalDia / size;
        int avgTotalPulse = totalPulse / size;
        JSONObject resultObject = new JSONObject();
        resultObject.put("avgTotalSys", avgTotalSys);
        resultObject.put("avgTotalDia", avgTotalDia);
        resultObject.put("avgTotalPulse", avgTotalPulse);
        resultObject.put("list", listArray);
        L.d(TAG, "getResponse: " + JSONObject.toJSONString(resultObject));
        return JSONObject.toJSONString(resultObject);
    }

}
