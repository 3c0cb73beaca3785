/*
 * Stores body-scale readings in a local database and keeps a per-day average row for each user and
 * device in step with them. report takes the first reading of a JSON request and picks its owner:
 * the visitor id, the requester, or the unallocated id when the weight strays more than 2 from the
 * requester's stored reading or no id is given. It then inserts the reading or overwrites an
 * unallocated reading with the same device and timestamp, and recomputes the day average.
 * getUnallocated pages a device's unallocated readings, while allocate and delete reassign or
 * remove readings by uuid and recompute the affected days. The visitor methods switch a stored
 * preference flag and a visitor user; every public method except reportResponse is synchronized on
 * the class, so they run one at a time.
 */
package com.calverex.smart.health.parse.scale;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.algorithm.AlgorithmResultUtils;
import com.calverex.smart.health.algorithm.bean.ScaleDetailData;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.bean.HealthRequest;
import com.calverex.smart.health.bean.scale.ScaleDayData;
import com.calverex.smart.health.bean.scale.ScaleTrendData;
import com.calverex.smart.health.bean.user.UserInfo;
import com.calverex.smart.health.utils.TimeUtils;
import com.calverex.smart.health.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ScaleReportParse {

    public synchronized static void report(String params, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(params, HealthRequest.class);
        if (healthRequest.dataJson==null){
            if (callback != null) {
                callback.onFailure("data is null", -1);
            }
            L.e("health_data_center", "report data is null");
            return;
        }

        JSONArray jsonArray = JSONArray.parseArray(healthRequest.dataJson);
        if (jsonArray == null || jsonArray.size() ==0 ) {
            if (callback != null) {
                callback.onFailure("dataJson is null", -1);
            }
            L.e("health_data_center", "report dataJson is null");
            return;
        }
        // Only the first array element is read: dpValues holds the measurements, and dpsTime
        // becomes gmt_create and the day key.
        JSONObject object = jsonArray.getJSONObject(0).getJSONObject("dpValues");
        long gmtCreate = jsonArray.getJSONObject(0).getLongValue("dpsTime");
        String userId = healthRequest.userId;

        // The row loaded here is the reference for the divergence check below, and only when its
        // userId matches the requester.
        ScaleTrendData latelyItem = HealthDataBase.getInstance().getScaleTrendDao().loadData(healthRequest.userId, 0);
        L.d("health_data_center", "latelyItem:" + JSONObject.toJSONString(latelyItem));
        // fastjson's getFloatValue yields 0 for a missing key, so an absent body_r or heart_rate
        // is stored as 0.
        float weight = object.getFloatValue("weight");
        float body_r = object.getFloatValue("body_r");
        float heart = object.getFloatValue("heart_rate");

        // The flag is written by visitorModel; while it is set, every reading goes to the visitor
        // id and the divergence check is skipped.
        boolean visitor = ThingSecurityPreferenceGlobalUtil.getBoolean("health_visitor_mode");
        if (visitor) {
            userId = "999999999";
        }

        // Example: stored weight 70.0 and new weight 72.5 give a divergence of 2.5, which is above
        // 2, so the reading is left unallocated; 71.9 gives 1.9 and stays with the requester.
        if (!visitor && latelyItem != null) {
            if (!TextUtils.isEmpty(latelyItem.userId) && latelyItem.userId.equals(healthRequest.userId)) {
                float v = Math.abs(weight - latelyItem.weight);
                L.d("health_data_center", "divergence: " + v);
                if (v > 2.0f) {
                    userId = "-999999999";
                }
            }
        }

        // A non-visitor request without a userId is also filed as unallocated rather than under an
        // empty id.
        if (TextUtils.isEmpty(userId)) {
            userId = "-999999999";
        }

        String day = TimeUtils.getDateDay(gmtCreate);
        // The fresh uuid is replaced by the stored one when an unallocated reading with the same
        // timestamp is overwritten.
        String uuid = UUID.randomUUID().toString();

        // 内置数据表
        ScaleTrendData scaleTrendData = new ScaleTrendData();
        scaleTrendData.userId = userId;
        scaleTrendData.devId = healthRequest.devId;
        scaleTrendData.weight = weight;
        scaleTrendData.body_r = body_r;
        scaleTrendData.uuid = uuid;
        scaleTrendData.day = day;
        scaleTrendData.scale = healthRequest.scale;
        scaleTrendData.status = 1;
        scaleTrendData.heart = heart;
        scaleTrendData.gmt_create = gmtCreate;
        scaleTrendData.gmt_modified = System.currentTimeMillis();

        // 如果时间有相同，那么就需要看看相同时间是否为未分配的，如果是，进行覆盖，如果分配了，直接返回信息
        ScaleTrendData timeData = HealthDataBase.getInstance().getScaleTrendDao().loadTimeData(healthRequest.devId, gmtCreate);
        // Readings are deduplicated by device and timestamp: an unallocated match is overwritten
        // under its own uuid, and an allocated match stops the report.
        if (timeData != null) {
            if (timeData.userId.equals("-999999999")) {
                L.w("health_data_center", "timeData :" + JSONObject.toJSONString(timeData));
                L.w("health_data_center", "scaleTrendData :" + JSONObject.toJSONString(scaleTrendData));
                // 未分配的，进行覆盖
                scaleTrendData.uuid = timeData.uuid;
                HealthDataBase.getInstance().getScaleTrendDao().update(scaleTrendData);
            } else {
                // 分配的
                L.w("health_data_center", "gmt_create data existed uid:" + timeData.userId);
                // Nothing is written and the day average is not recomputed; the response is built
                // from the new, unsaved record and its fresh uuid.
                if (callback != null) {
                    callback.onSuccess(reportResponse(scaleTrendData,healthRequest.userId));
                }
                return;
            }
        } else {
            L.d("health_data_center", "insert: " + JSONObject.toJSONString(scaleTrendData));
            HealthDataBase.getInstance().getScaleTrendDao().insert(scaleTrendData);
        }

        // The caller is answered before the day average is recomputed.
        if (callback != null) {
            callback.onSuccess(reportResponse(scaleTrendData,healthRequest.userId));
        }

        // This uses the resolved id, so for the visitor or unallocated id sendDayAVG only clears a
        // stale day row.
        sendDayAVG(userId, healthRequest.devId, day);
    }

    /**
     * allocate is true only when the record's owner equals the given id, so a reading moved to the
     * visitor or unallocated id reports false to a normal requester.
     */
    public static String reportResponse(ScaleTrendData scaleTrendData,String userId) {
        JSONObject object = new JSONObject();
        object.put("weight", scaleTrendData.weight);
        object.put("uuid", scaleTrendData.uuid);
        if (scaleTrendData.userId!=null){
            object.put("allocate",scaleTrendData.userId.equals(userId));
        }else{
            object.put("allocate",false);
        }
        return JSONObject.toJSONString(object);
    }

    /**
     * 插入每天的平均值
     */
    private static void sendDayAVG(String userId, String devId, String day) {
        // These are the remaining readings of this user, device and day, after the insert, update
        // or delete that triggered the call.
        List<ScaleTrendData> dayList = HealthDataBase.getInstance().getScaleTrendDao().loadDayData(userId, devId, day);

        // Runs for every id, including the visitor and unallocated ones, so a device's day row is
        // removed once its last reading is gone; other devices' rows of the day stay.
        if (dayList.size() == 0) {
            HealthDataBase.getInstance().getOpenHelper().getWritableDatabase().delete("ScaleDayData", "userId = ? AND devId = ? AND day = ?", new Object[]{userId, devId, day});
        }

        // The visitor and unallocated ids never get a day-average row.
        if (userId.equals("-999999999") || userId.equals("999999999")) {
            return;
        }

        int size = dayList.size();
        if (size == 0) {
            return;
        }

        L.d("health_data_center", "sendDayAVG size:" + size);
        float weight = 0;
        float body_r = 0;
        int body_i = 0;
        // Weight is averaged over all readings, but body_r only over readings with a positive
        // value. Example: weights 70 and 71 with body_r 500 and 0 give weight 70.5 and body_r
        // 500/1 = 500.
        for (ScaleTrendData item : dayList) {
            weight = weight + item.weight;
            if (item.body_r > 0) {
                body_r = body_r + item.body_r;
                body_i = body_i + 1;
            }
        }

        ScaleDayData scaleDayData = new ScaleDayData();
        scaleDayData.uuid = UUID.randomUUID().toString();
        scaleDayData.userId = userId;
        scaleDayData.devId = devId;
        scaleDayData.day = day;

        // With a single reading its values are copied as they are, without going through
        // setFloatScale.
        if (size > 1) {
            scaleDayData.weight = Utils.setFloatScale((weight / size), 2);
            // A zero sum means no positive body_r was found, so body_i is 0 and the division is
            // avoided.
            if (body_r == 0.0) {
                scaleDayData.body_r = 0;
            } else {
                // Weight passes through setFloatScale with scale 2, and body_r with scale 0.
                scaleDayData.body_r = Utils.setFloatScale((body_r / body_i), 0);
            }
        } else {
            scaleDayData.weight = dayList.get(0).weight;
            scaleDayData.body_r = dayList.get(0).body_r;
        }

        // The day row's gmt_create comes from the day string, not from any reading's timestamp.
        scaleDayData.gmt_create = TimeUtils.getStampDay(day);
        scaleDayData.status = 1;
        scaleDayData.gmt_modified = System.currentTimeMillis();

        ScaleDayData loadDayData = HealthDataBase.getInstance().getScaleDayDao().loadDayData(userId, devId, day);
        L.i("health_data_center", "getScaleDayDao add:" + JSONObject.toJSONString(scaleDayData));

        // The day row is an upsert keyed by user, device and day; an existing row keeps its uuid.
        if (loadDayData != null) {
            scaleDayData.uuid = loadDayData.uuid;
            HealthDataBase.getInstance().getScaleDayDao().update(scaleDayData);
        } else {
            HealthDataBase.getInstance().getScaleDayDao().insert(scaleDayData);
        }
    }

    /**
     * Only devId is required; offset and limit come from the request and page the readings filed
     * under the unallocated id.
     */
    public synchronized static void getUnallocated(String param, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(param, HealthRequest.class);

        if (TextUtils.isEmpty(healthRequest.devId)) {
            L.e("health_data_center", "getUnallocated devId is null");
            if (callback != null) {
                callback.onFailure("userId or devId is null", -1);
            }
            return;
        }

        String userId = "-999999999";
        L.i("health_data_center", "GetUnallocated data start");
        List<ScaleTrendData> dataList = HealthDataBase.getInstance().getScaleTrendDao().loadData(userId, healthRequest.devId
                , healthRequest.offset, healthRequest.limit);
        L.i("health_data_center", "GetUnallocated data end: " + JSONObject.toJSONString(dataList));
        int count = HealthDataBase.getInstance().getScaleTrendDao().count(userId, healthRequest.devId);

        JSONObject result = new JSONObject();
        result.put("totalCount", count);
        // Example: offset 0, limit 10 and 25 rows give 10 < 25, so hasNext is true; offset 20
        // gives 30 < 25, so it is false.
        result.put("hasNext", healthRequest.offset + healthRequest.limit < count);

        JSONArray resultList = new JSONArray();
        for (ScaleTrendData item : dataList) {
            JSONObject dpValue = new JSONObject();
            dpValue.put("weight", item.weight);
            dpValue.put("body_r", item.body_r);

            JSONObject data = new JSONObject();
            data.put("gmtCreate", item.gmt_create);
            data.put("uuid", item.uuid);
            data.put("dpData", dpValue);
            resultList.add(data);
        }
        result.put("datas", resultList);

        if (callback != null) {
            callback.onSuccess(JSONObject.toJSONString(result));
        }
    }

    /**
     * Takes a comma-separated uuid list. The rows are loaded before deletion because their user,
     * device and day are needed afterwards to recompute day averages.
     */
    public synchronized static void delete(String param, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(param, HealthRequest.class);
        if (TextUtils.isEmpty(healthRequest.uuid)) {
            L.e("health_data_center", "delete request is null");
            if (callback != null) {
                callback.onFailure("uuid is null", -1);
            }
            return;
        }

        List<ScaleTrendData> dayList = new ArrayList<>();

        String[] split = healthRequest.uuid.split(",");
        for (String s : split) {
            ScaleTrendData scaleTrendData = HealthDataBase.getInstance().getScaleTrendDao().loadUUidData(s);
            if (scaleTrendData != null) {
                dayList.add(scaleTrendData);
            }
        }

        // Every split uuid is passed on, including ones that matched no row; only the rows found
        // above have their days recomputed.
        HealthDataBase.getInstance().getScaleTrendDao().deleteUUid(split);

        // Success is reported before the day averages are recomputed.
        if (callback != null) {
            callback.onSuccess("true");
        }

        // Two deleted readings from the same day recompute that day twice, with the same end
        // result.
        for (ScaleTrendData item : dayList) {
            sendDayAVG(item.userId, item.devId, item.day);
        }
        dayList.clear();
    }

    /**
     * Both uuids and userId are required; devId is not checked and is copied onto every row that
     * is found.
     */
    public synchronized static void allocate(String param, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(param, HealthRequest.class);
        if (TextUtils.isEmpty(healthRequest.uuids) || TextUtils.isEmpty(healthRequest.userId)) {
            L.e("health_data_center", "uuids or userId is null");
            if (callback != null) {
                callback.onFailure("uuids or userId is null", -1);
            }
            return;
        }

        String[] split = healthRequest.uuids.split(",");
        for (String s : split) {
            ScaleTrendData scaleTrendData = HealthDataBase.getInstance().getScaleTrendDao().loadUUidData(s);
            L.d("health_data_center", "Allocate: " + JSONObject.toJSONString(scaleTrendData));
            if (scaleTrendData == null) {
                continue;
            }
            scaleTrendData.userId = healthRequest.userId;
            scaleTrendData.devId = healthRequest.devId;
            scaleTrendData.gmt_modified = System.currentTimeMillis();
            L.d("health_data_center", "update: " + JSONObject.toJSONString(scaleTrendData));
            HealthDataBase.getInstance().getScaleTrendDao().update(scaleTrendData);
            // The day is recomputed after each row, so several uuids from one day repeat the same
            // recomputation.
            sendDayAVG(healthRequest.userId, healthRequest.devId, scaleTrendData.day);
        }

        if (callback != null) {
            callback.onSuccess("true");
        }
    }

    /**
     * Requires the visitor user stored by visitorModel for the current bind user, because the
     * body-composition result is computed from that profile.
     */
    public synchronized static void visitorReport(String params, HealthDataService.HealthCallback callback) {

        HealthRequest healthRequest = JSONObject.parseObject(params, HealthRequest.class);
        UserInfo userInfo = HealthDataBase.getInstance().getUserDao().loadUserInfo("999999999", Utils.getBindUser());

        if (userInfo == null) {
            if (callback != null) {
                callback.onFailure("userInfo is null", -1);
            }
            L.e("health_data_center", "visitorReport userInfo is null");
            return;
        }

        JSONArray jsonArray = JSONArray.parseArray(healthRequest.dataJson);

        if (jsonArray == null || jsonArray.size() == 0) {
            if (callback != null) {
                callback.onFailure("dataJson is null", -1);
            }
            L.e("health_data_center", "visitorReport dataJson is null");
            return;
        }

        JSONObject object = jsonArray.getJSONObject(0).getJSONObject("dpValues");
        ScaleTrendData scaleTrendData = new ScaleTrendData();
        scaleTrendData.uuid = UUID.randomUUID().toString();
        scaleTrendData.gmt_create = jsonArray.getJSONObject(0).getLong("dpsTime");
        // heart is set only when heart_rate is present; otherwise the field keeps its default.
        if (object.containsKey("heart_rate")){
            scaleTrendData.heart = object.getFloatValue("heart_rate");
        }
        scaleTrendData.body_r = object.getFloatValue("body_r");
        scaleTrendData.weight = object.getFloatValue("weight");

        ScaleDetailData itemAlgorithmResult = AlgorithmResultUtils.getItemAlgorithmResult(userInfo, scaleTrendData);

        L.d("health_data_center", "ScaleDetailData: " + JSONObject.toJSONString(itemAlgorithmResult));

        JSONObject result = new JSONObject();
        // The round trip through a JSON string turns the result bean into a JSONObject that can be
        // nested under latestData.
        result.put("latestData", JSONObject.parseObject(JSONObject.toJSONString(itemAlgorithmResult)));

        // report parses params again and chooses the owner from the stored visitor flag, not from
        // this method. On success the caller receives the algorithm result, not report's own
        // response.
        report(params, new HealthDataService.HealthCallback() {
            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    callback.onSuccess(JSONObject.toJSONString(result));
                }
            }

            @Override
            public void onFailure(String s, int i) {
                if (callback != null) {
                    callback.onFailure(s, i);
                }
            }
        });
    }

    /**
     * Turning the mode off deletes the visitor's readings and user row; turning it on needs
     * userInfo in the request and stores it under the visitor id. The flag is written only after
     * these database changes.
     */
    public synchronized static void visitorModel(String param, boolean visitorMode, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(param, HealthRequest.class);

        if (!visitorMode) {
            HealthDataBase.getInstance().getScaleTrendDao().deleteUser("999999999");
            HealthDataBase.getInstance().getUserDao().deleteUsers("999999999");
        } else {
            UserInfo userInfo = healthRequest.userInfo;
            userInfo.id = "999999999";
            userInfo.bindUser = Utils.getBindUser();
            HealthDataBase.getInstance().getUserDao().insertUsers(userInfo);
        }

        ThingSecurityPreferenceGlobalUtil.set("health_visitor_mode", visitorMode);

        if (callback!=null){
            callback.onSuccess("true");
        }
    }

    public synchronized static void getVisitorModel(HealthDataService.HealthCallback callback) {
        boolean b = ThingSecurityPreferenceGlobalUtil.getBoolean("health_visitor_mode");
        if (callback!=null){
            // The flag is returned as the string "true" or "false".
            callback.onSuccess(String.valueOf(b));
        }
    }
}
