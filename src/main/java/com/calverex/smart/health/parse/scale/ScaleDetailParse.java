/*
 * Serves the scale panel's queries. Each static method parses a JSON HealthRequest, stops through
 * fail when there is no userId, reads the health database and answers the callback with a JSON
 * string. Single weighings come from the trend table and become a body report through report: it
 * uses the algorithm when user finds a profile, and otherwise sets only weight, time and heart
 * rate. The day, week and month trends read the per-day table through days and shape entries with
 * point; the week and month trends average their days with average. History pages the trend table
 * and adds a total count.
 */
package com.calverex.smart.health.parse.scale;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.algorithm.AlgorithmResultUtils;
import com.calverex.smart.health.algorithm.bean.ScaleDetailData;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.bean.HealthRequest;
import com.calverex.smart.health.bean.model.WeekItem;
import com.calverex.smart.health.bean.scale.ScaleDayData;
import com.calverex.smart.health.bean.scale.ScaleTrendData;
import com.calverex.smart.health.bean.user.UserInfo;
import com.calverex.smart.health.utils.TimeUtils;
import com.calverex.smart.health.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's weighings as the scale panel reads them: the body report of one weighing, the change
 * since the weighing before, the weight trend by day, week or month, and the paged history.
 */
public class ScaleDetailParse {

    /**
     * Looks the profile up by userId together with the bound user; report treats a null result as
     * a missing profile.
     */
    private static UserInfo user(String userId) {
        return HealthDataBase.getInstance().getUserDao().loadUserInfo(userId, Utils.getBindUser());
    }

    /**
     * Returns true after reporting "userId is null" with code -1 when the request is missing, for
     * example because the JSON could not be parsed to an object, or when it has no userId. Callers
     * return straight away, so the callback hears exactly once.
     */
    private static boolean fail(HealthRequest request, HealthDataService.HealthCallback callback) {
        if (request == null || TextUtils.isEmpty(request.userId)) {
            if (callback != null) {
                callback.onFailure("userId is null", -1);
            }
            return true;
        }
        return false;
    }

    /**
     * The detail object is turned into a JSON object by serializing and reparsing it, which lets
     * uuid be added next to its fields.
     */
    private static JSONObject report(UserInfo userInfo, ScaleTrendData data) {
        ScaleDetailData detail = userInfo == null ? new ScaleDetailData() : AlgorithmResultUtils.getItemAlgorithmResult(userInfo, data);
        if (userInfo == null) {
            detail.setWeight(data.weight);
            detail.setTime(data.gmt_create);
            detail.setHeart(data.heart);
        }
        JSONObject object = JSONObject.parseObject(JSONObject.toJSONString(detail));
        object.put("uuid", data.uuid);
        return object;
    }

    /**
     * The body report of the weighing uuid names, else of the user's latest one.
     */
    public static void getDetail(String request, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        if (fail(healthRequest, callback)) {
            return;
        }
        // An empty uuid means the latest weighing, row 0 of the user's trend data.
        ScaleTrendData data = TextUtils.isEmpty(healthRequest.uuid)
                ? HealthDataBase.getInstance().getScaleTrendDao().loadData(healthRequest.userId, 0)
                : HealthDataBase.getInstance().getScaleTrendDao().loadUUidData(healthRequest.uuid);
        JSONObject result = new JSONObject();
        // When no weighing is found, the callback still succeeds, with "{}".
        if (data != null) {
            result.put("latestData", report(user(healthRequest.userId), data));
        }
        L.d("health_data_center", "scale detail: " + result);
        if (callback != null) {
            callback.onSuccess(JSONObject.toJSONString(result));
        }
    }

    /**
     * The latest weighing and how weight and body fat changed since the one before (0 when there
     * is none).
     */
    public static void getChange(String request, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        if (fail(healthRequest, callback)) {
            return;
        }
        ScaleTrendData latest = HealthDataBase.getInstance().getScaleTrendDao().loadData(healthRequest.userId, 0);
        // Row 1 is the weighing before the latest one, the baseline for both changes.
        ScaleTrendData previous = HealthDataBase.getInstance().getScaleTrendDao().loadData(healthRequest.userId, 1);
        JSONObject result = new JSONObject();
        if (latest != null) {
            UserInfo userInfo = user(healthRequest.userId);
            JSONObject latestReport = report(userInfo, latest);
            result.put("latestData", latestReport);
            float weightChange = 0;
            float fatChange = 0;
            if (previous != null) {
                // The change is rounded to two decimals: 70.25 after 71.0 gives -0.75, and a gain
                // is positive.
                weightChange = Utils.setFloatScale(latest.weight - previous.weight, 2);
                JSONObject previousReport = report(userInfo, previous);
                // Fat change is computed only when both reports carry a fat value; otherwise it
                // stays 0, like both changes when there is no earlier weighing.
                if (latestReport.getString("fat") != null && previousReport.getString("fat") != null) {
                    fatChange = Utils.setFloatScale(latestReport.getFloatValue("fat") - previousReport.getFloatValue("fat"), 2);
                }
            }
            result.put("weightChange", weightChange);
            result.put("fatChange", fatChange);
        }
        if (callback != null) {
            callback.onSuccess(JSONObject.toJSONString(result));
        }
    }

    /**
     * Reads the per-day rows of the user and device between startTime and endTime.
     */
    private static List<ScaleDayData> days(HealthRequest healthRequest) {
        return HealthDataBase.getInstance().getScaleDayDao().loadData(healthRequest.userId, healthRequest.devId,
                healthRequest.startTime, healthRequest.endTime);
    }

    private static JSONObject point(String time, float weight, float bodyR, int count) {
        JSONObject point = new JSONObject();
        point.put("time", time);
        point.put("weight", weight);
        point.put("body_r", bodyR);
        point.put("count", count);
        return point;
    }

    /**
     * One point a day: the day's weighing (ScaleDayData) in the range.
     */
    public static void getTrendDay(String request, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        if (fail(healthRequest, callback)) {
            return;
        }
        JSONArray list = new JSONArray();
        for (ScaleDayData day : days(healthRequest)) {
            // Each day row counts as one weighing in the day view.
            list.add(point(day.day, day.weight, day.body_r, 1));
        }
        if (callback != null) {
            callback.onSuccess(JSONArray.toJSONString(list));
        }
    }

    /**
     * One point a week with days (newest week first): the average of its days.
     */
    public static void getTrendWeek(String request, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        if (fail(healthRequest, callback)) {
            return;
        }
        List<ScaleDayData> days = days(healthRequest);
        JSONArray list = new JSONArray();
        // The weeks come from TimeUtils for the range's first and last day, and their order sets
        // the output order. Weeks without any day row produce no point.
        for (WeekItem week : TimeUtils.getWeekBetweenDates(TimeUtils.getDateDay(healthRequest.startTime), TimeUtils.getDateDay(healthRequest.endTime))) {
            List<ScaleDayData> in = new ArrayList<>();
            for (ScaleDayData day : days) {
                // Day strings are compared as text against the week's inclusive start and end,
                // which orders them correctly only when both use the same zero-padded format; rows
                // with no day are skipped.
                if (day.day != null && day.day.compareTo(week.startTime) >= 0 && day.day.compareTo(week.endTime) <= 0) {
                    in.add(day);
                }
            }
            if (!in.isEmpty()) {
                list.add(average(week.startTime, in));
            }
        }
        if (callback != null) {
            callback.onSuccess(JSONArray.toJSONString(list));
        }
    }

    /**
     * One point a month with days (newest month first): the average of its days.
     */
    public static void getTrendMonth(String request, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        if (fail(healthRequest, callback)) {
            return;
        }
        List<ScaleDayData> days = days(healthRequest);
        List<String> months = TimeUtils.getMonthBetweenDates(TimeUtils.getDateDay(healthRequest.startTime), TimeUtils.getDateDay(healthRequest.endTime));
        JSONArray list = new JSONArray();
        // The month list is walked from its end back to its start; months without day rows produce
        // no point.
        for (int i = months.size() - 1; i >= 0; i--) {
            List<ScaleDayData> in = new ArrayList<>();
            for (ScaleDayData day : days) {
                // A day belongs to a month when its day string begins with the month string.
                if (day.day != null && day.day.startsWith(months.get(i))) {
                    in.add(day);
                }
            }
            if (!in.isEmpty()) {
                list.add(average(months.get(i), in));
            }
        }
        if (callback != null) {
            callback.onSuccess(JSONArray.toJSONString(list));
        }
    }

    /**
     * Weight over all days, body_r over the days that have one (as the day rows are made).
     */
    private static JSONObject average(String time, List<ScaleDayData> days) {
        // days is never empty here because both callers skip empty groups, so dividing by its size
        // cannot divide by zero.
        float weight = 0;
        float bodyR = 0;
        int bodyCount = 0;
        for (ScaleDayData day : days) {
            weight += day.weight;
            if (day.body_r > 0) {
                bodyR += day.body_r;
                bodyCount++;
            }
        }
        // Weight is averaged over all days and rounded to two decimals; body_r is averaged only
        // over days above 0 and rounded to a whole number. For example, weights 70, 71 and 72 give
        // 71.00, and body_r values 500, 0 and 520 give 510. count is every day in the group.
        return point(time, Utils.setFloatScale(weight / days.size(), 2),
                bodyCount == 0 ? 0 : Utils.setFloatScale(bodyR / bodyCount, 0), days.size());
    }

    /**
     * The user's weighings on the device, newest first, a page at a time.
     */
    public static void getHistory(String request, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(request, HealthRequest.class);
        if (fail(healthRequest, callback)) {
            return;
        }
        // offset and limit come straight from the request, and the count is a separate query over
        // the same user and device.
        List<ScaleTrendData> page = HealthDataBase.getInstance().getScaleTrendDao().loadData(healthRequest.userId,
                healthRequest.devId, healthRequest.offset, healthRequest.limit);
        int count = HealthDataBase.getInstance().getScaleTrendDao().count(healthRequest.userId, healthRequest.devId);
        JSONArray list = new JSONArray();
        for (ScaleTrendData item : page) {
            JSONObject object = new JSONObject();
            object.put("uuid", item.uuid);
            object.put("weight", item.weight);
            object.put("body_r", item.body_r);
            object.put("heart", item.heart);
            object.put("time", item.gmt_create);
            list.add(object);
        }
        JSONObject result = new JSONObject();
        result.put("totalCount", count);
        // More pages exist while the rows seen so far are fewer than the total: an offset of 20
        // with 10 rows and a count of 35 gives 30 < 35, so true.
        result.put("hasNext", healthRequest.offset + page.size() < count);
        result.put("datas", list);
        if (callback != null) {
            callback.onSuccess(JSONObject.toJSONString(result));
        }
    }
}
