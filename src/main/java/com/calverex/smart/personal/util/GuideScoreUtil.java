/*
 * Keeps the rating-prompt state as one JSON-serialized GuideScoreBean under the preference key
 * "guide_score_json". The bean holds the last prompt time, a count of launches on consecutive
 * days, and the time of the last counted launch. addEnterAppMessage is the only method that
 * creates the record, and it updates the streak. checkNeedGuide reads the record and reports a
 * prompt as due once at least 90 days have passed since the last prompt and the streak is at least
 * 3. resetGuideTime stamps a new prompt time. Because checkNeedGuide returns false when nothing is
 * stored, no prompt appears until addEnterAppMessage has run at least once.
 */
package com.calverex.smart.personal.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.personal.bean.GuideScoreBean;
import com.calverex.smart.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>Description : 记录满3个月评分需要的信息</p>
 * 1. 记录启动与评分提示的时间
 * 2. 连续每天启动一次计数+1
 */
public final class GuideScoreUtil {

    public static final String TAG = "GuideScoreUtil";

    private GuideScoreUtil() {
    }

    private final static int limitDaycount = 90;

    public static boolean checkNeedGuide(Context context) {
        String guideScoreBean = ThingSecurityPreferenceGlobalUtil.getString("guide_score_json");
        // No stored record yet means no prompt.
        if (TextUtils.isEmpty(guideScoreBean)) {
            return false;
        }
        GuideScoreBean bean = JSONObject.parseObject(guideScoreBean, GuideScoreBean.class);
        L.e(TAG, "GuideScoreBean:" + bean);
        if (bean == null) {
            return false;
        }
        long time = bean.getLastGuideScore();
        long currentTime = System.currentTimeMillis();
        // Both times are cut to whole seconds before subtracting, then the day count is truncated.
        // For example, a gap of 100 days is 8,640,000 s, which gives day = 100.
        long range = currentTime / 1000 - time / 1000;
        int day = ((int) range) / 3600 / 24;
        String currentVersion = CommonUtil.getAppVersionName(context);
        L.d(TAG, "day:" + day + "  appVersion:" + currentVersion);
        // A lastGuideScore of 0 means no prompt time has been stored. On any version name other
        // than "2.7.1", the first check only starts the 90-day clock at the current time and
        // returns false. On "2.7.1", a zero time skips both waits and goes straight to the
        // launch-count test.
        if (time == 0 && !currentVersion.equals("2.7.1")) {
            bean.setLastGuideScore(currentTime);
            // 更新当前时间点记录
            ThingSecurityPreferenceGlobalUtil.set("guide_score_json", JSONObject.toJSONString(bean));
            L.d(TAG, "no 2.7.1  reset time");
            return false;
        }

        // With a stored prompt time, at least 90 whole days must have passed; for example, day =
        // 89 returns false.
        if (day < 90 && time != 0) {
            return false;
        }
        L.d(TAG, "3m no show");

        // 检查连续启动至少3次
        return bean.getStartCount() >= 3;
    }

    public static void addEnterAppMessage() {
        L.d(TAG, "addEnterAppMessage");
        String guideScoreBean = ThingSecurityPreferenceGlobalUtil.getString("guide_score_json");
        GuideScoreBean bean;
        if (TextUtils.isEmpty(guideScoreBean)) {
            bean = new GuideScoreBean();
        } else {
            bean = JSONObject.parseObject(guideScoreBean, GuideScoreBean.class);
        }
        // Falls back to a fresh bean whenever parsing yields null, so the code below always has a
        // bean to update and save.
        if (bean == null) {
            bean = new GuideScoreBean();
        }

        long currentTime = System.currentTimeMillis();
        // A count of 0 means no launch has been counted yet, as in a fresh bean, so the streak
        // starts at 1 from now.
        if (bean.getStartCount() == 0) {
            L.d(TAG, "guideScoreBean count 0");
            bean.setStartCount(1);
            bean.setLastStartTime(currentTime);
        } else {
            // A launch on the calendar day after the last counted one extends the streak and moves
            // lastStartTime to now. For example, launches on three days in a row give count 3.
            if (isYesterday(bean.getLastStartTime())) {
                int count = bean.getStartCount();
                L.d(TAG, "guideScoreBean isYesterday " + count);
                count += 1;
                bean.setStartCount(count);
                bean.setLastStartTime(currentTime);
            } else if (isToday(bean.getLastStartTime())) {
                // 今天已记录，不变
                L.d(TAG, "guideScoreBean isToday ");
            } else {
                // The last counted launch was neither yesterday nor today, for instance two or
                // more days ago or later than today, so the streak restarts at 1.
                L.d(TAG, "guideScoreBean startTime Reset ");
                // 重置
                bean.setStartCount(1);
                bean.setLastStartTime(currentTime);
            }
        }
        // 保存新记录
        ThingSecurityPreferenceGlobalUtil.set("guide_score_json", JSONObject.toJSONString(bean));

    }

    public static void resetGuideTime() {
        String bean = ThingSecurityPreferenceGlobalUtil.getString("guide_score_json");
        if (TextUtils.isEmpty(bean)) {
            return;
        }
        GuideScoreBean guideScoreBean = JSONObject.parseObject(bean, GuideScoreBean.class);
        // Stamps now as the last prompt time, so checkNeedGuide returns false for the next 90
        // days. The start count is left as it is.
        guideScoreBean.setLastGuideScore(System.currentTimeMillis());
        ThingSecurityPreferenceGlobalUtil.set("guide_score_json", JSONObject.toJSONString(guideScoreBean));
    }

    private static boolean isYesterday(long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting today's date and parsing it back gives local midnight at the start of
            // today in the default time zone.
            Date date = sdf.parse(sdf.format(new Date()));
            // Yesterday is the open interval between yesterday's midnight and today's midnight. A
            // time of 23:00 yesterday qualifies, but a time exactly at either midnight does not.
            if (time < date.getTime() && time > date.getTime() - 24 * 60 * 60 * 1000)
                return true;
            else
                return false;
        } catch (ParseException e) {
            // A parse failure is treated as "not yesterday", which sends addEnterAppMessage to its
            // other branches.
            e.printStackTrace();
            return false;
        }
    }

    private static boolean isToday(long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(sdf.format(new Date()));
            // Today is the open interval between today's midnight and the next midnight; the
            // instant of midnight itself falls outside both this test and isYesterday.
            if (time > date.getTime() && time < date.getTime() + 24 * 60 * 60 * 1000)
                return true;
            else
                return false;
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure is treated as "not today".
            return false;
        }
    }
}
