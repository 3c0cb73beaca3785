/*
 * Stores a finished jump-rope session. resolve reads the session totals from the dp map, skips a
 * session that has not ended or is empty, and works out jumps per minute. It estimates calories
 * from the user's weight when the device reports none, builds a map keyed by health code, and
 * filters it with getEligibleData against the product's validation rules. It then stores what is
 * left: count, calorie and duration go through StoreCommon.saveStoreDataCount, so they also update
 * the hourly and daily aggregates; mode, speeds and double jumps are stored only as raw rows.
 */
package com.calverex.smart.health.store;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.atop.bean.ConfigDetailVO;
import com.calverex.smart.health.atop.bean.LocalValidateItemVO;
import com.calverex.smart.health.atop.bean.LocalValidateVO;
import com.calverex.smart.health.bean.user.UserInfo;
import com.calverex.smart.health.utils.LocalCategoryUtils;
import com.calverex.smart.health.utils.Utils;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreRope {

    /**
     * These are the dp codes read from the device map.
     */
    private final static String ROPE_START = "start";//是否存在运动
    private final static String ROPE_COUNT_TOTAL = "count_total";//运动总跳数
    private final static String ROPE_TIME_TOTAL = "time_total";//运动总时长
    private final static String ROPE_CALORIES_TOTAL = "calories_total";//运动总热量
    private final static String ROPE_SPEED_MAX = "speed_max";//最快转速
    private final static String ROPE_DOUBLE_TOTAL = "double_total";//双摇跳跃数
    private final static String ROPE_KEEP_JUMP_MAX = "keep_jump_max";//最大连续跳动跳数
    private final static String ROPE_MODE = "mode";//运动模式

    /**
     * These are the health type and codes the stored rows are filed under. HEALTH_TYPE_ROPE is
     * also compared with the validation rule's code.
     */
    public final static String HEALTH_TYPE_ROPE = "rope_skipping";
    public final static String HEALTH_CODE_CALORIE = "calorie";
    public final static String HEALTH_CODE_MODE = "jump_mode";
    public final static String HEALTH_CODE_DURATION = "duration";
    public final static String HEALTH_CODE_COUNT = "count";
    public final static String HEALTH_CODE_SPEED_AVER = "speed_aver";
    public final static String HEALTH_CODE_MAX_SPEED = "max_speed";
    public final static String HEALTH_CODE_MAX_KEEP_JUMP_COUNT = "max_keep_jump_count";
    public final static String HEALTH_DOUBLE_JUMP = "double_jump";

    public static void resolve(String devId, Map<String, Object> dpStr, ConfigDetailVO configDetailVOS, long time) {
        // The map is round-tripped through JSON to use fastjson's typed getters: missing ints read
        // as 0, a missing start reads as false, and a missing mode reads as null.
        String dpsString = JSONObject.toJSONString(dpStr);
        L.i("health_data_center", "devId:" + devId + ", dps:" + dpsString);
        JSONObject dpCodeList = JSONObject.parseObject(dpsString);
        boolean start = dpCodeList.getBooleanValue(ROPE_START);
        int count_total = dpCodeList.getIntValue(ROPE_COUNT_TOTAL);
        int duration = dpCodeList.getIntValue(ROPE_TIME_TOTAL);
        int double_total = 0;
        if (dpCodeList.containsKey(ROPE_DOUBLE_TOTAL)) {
            // double_total is read only when the key exists, so it otherwise stays 0.
            double_total = dpCodeList.getInteger(ROPE_DOUBLE_TOTAL);
        }
        //跳绳未结束，不存储
        if (count_total <= 0 || duration <= 0 || start) return;
        //跳绳摇表值
        int calories_total = dpCodeList.getIntValue(ROPE_CALORIES_TOTAL);
        // Per the check above, count_total and duration are positive here and start is false.
        int speed_max = dpCodeList.getIntValue(ROPE_SPEED_MAX);
        int keep_jump_max = dpCodeList.getIntValue(ROPE_KEEP_JUMP_MAX);
        String mode = dpCodeList.getString(ROPE_MODE);
        // A report without a timestamp is stored at the current time.
        if (time == 0) {
            time = System.currentTimeMillis();
        }

        BigDecimal breakCount = new BigDecimal(60);
        // Jumps per minute, rounded up: 250 jumps in 120 s gives 15000/120 = 125, and 100 jumps in
        // 70 s gives 85.7, which rounds up to 86. duration is positive here, so the divisor is
        // never zero.
        int avgSpeed = (new BigDecimal(count_total)).multiply(breakCount).divide(new BigDecimal(duration), 0, RoundingMode.CEILING).intValue();
        // When the device reports no calories they are estimated. With no stored weight the
        // estimate is 0, and saveStoreDataCount then skips it.
        if (calories_total == 0) {
            calories_total = getCalories(devId, count_total, duration, avgSpeed);
        }
        String healthType = configDetailVOS.healthType;

        Map<String, Object> dpData = new HashMap<>();
        dpData.put(HEALTH_CODE_COUNT, count_total);
        dpData.put(HEALTH_CODE_CALORIE, calories_total);
        dpData.put(HEALTH_CODE_DURATION, duration);
        dpData.put(HEALTH_CODE_MODE, mode);
        dpData.put(HEALTH_CODE_MAX_KEEP_JUMP_COUNT, keep_jump_max);
        dpData.put(HEALTH_CODE_MAX_SPEED, speed_max);
        dpData.put(HEALTH_CODE_SPEED_AVER, avgSpeed);
        // Double jumps are added only when positive, so a device without this code gets no row for
        // it.
        if (double_total > 0)
            dpData.put(HEALTH_DOUBLE_JUMP, double_total);
        // The filtered copy can only be empty when a required field failed validation and was
        // cleared, because at least seven entries go in. In that case the whole session is
        // dropped.
        dpData = getEligibleData(devId, dpData);
        if (dpData.size() == 0) {
            L.e("health_data_center", "resolve REQUIRED_FIELD_MISSING");
            return;
        }
        // The value is passed unscaled; the dp's scale is only recorded with the row, unlike in
        // StoreCommon.sendStoreHistory.
        if (dpData.get(HEALTH_CODE_COUNT) != null) {
            int scale = Utils.getDpScale(devId, ROPE_COUNT_TOTAL);
            StoreCommon.saveStoreDataCount(devId, String.valueOf(count_total), HEALTH_CODE_COUNT, healthType, time, scale);
        }

        if (dpData.get(HEALTH_CODE_CALORIE) != null) {
            int scale = Utils.getDpScale(devId, ROPE_CALORIES_TOTAL);
            StoreCommon.saveStoreDataCount(devId, String.valueOf(calories_total), HEALTH_CODE_CALORIE, healthType, time, scale);
        }

        if (dpData.get(HEALTH_CODE_DURATION) != null) {
            int scale = Utils.getDpScale(devId, ROPE_TIME_TOTAL);
            StoreCommon.saveStoreDataCount(devId, String.valueOf(duration), HEALTH_CODE_DURATION, healthType, time, scale);
        }

        // A missing mode puts null into the map, so this check also skips it. Mode is text, so it
        // gets only a raw row with scale 0.
        if (dpData.get(HEALTH_CODE_MODE) != null) {
            StoreCommon.saveStoreData(devId, mode, HEALTH_CODE_MODE, healthType, time, 0);
        }

        // A zero maximum is not stored. These values bypass the hourly and daily aggregates.
        if (dpData.get(HEALTH_CODE_MAX_KEEP_JUMP_COUNT) != null) {
            if (keep_jump_max > 0) {
                StoreCommon.saveStoreData(devId, String.valueOf(keep_jump_max), HEALTH_CODE_MAX_KEEP_JUMP_COUNT, healthType, time, 0);
            }
        }

        if (dpData.get(HEALTH_CODE_MAX_SPEED) != null) {
            if (speed_max > 0) {
                StoreCommon.saveStoreData(devId, String.valueOf(speed_max), HEALTH_CODE_MAX_SPEED, healthType, time, 0);
            }
        }

        if (dpData.get(HEALTH_CODE_SPEED_AVER) != null) {
            if (avgSpeed > 0) {
                StoreCommon.saveStoreData(devId, String.valueOf(avgSpeed), HEALTH_CODE_SPEED_AVER, healthType, time, 0);
            }
        }

        if (dpData.get(HEALTH_DOUBLE_JUMP) != null) {
            StoreCommon.saveStoreData(devId, String.valueOf(double_total), HEALTH_DOUBLE_JUMP, healthType, time, 0);
        }
    }

    /**
     * Picks a MET value from jumps per minute: below 100 gives 7.0, 100–119 gives 9.4, 120–159
     * gives 9.8, and 160 or more gives 10.2.
     */
    private static BigDecimal getMet(Integer avgSpeed) {
        if (avgSpeed < 100) {
            return BigDecimal.valueOf(7.0);
        } else if (avgSpeed >= 100 && avgSpeed < 120) {
            return BigDecimal.valueOf(9.4);
        } else if (avgSpeed >= 120 && avgSpeed < 160) {
            return BigDecimal.valueOf(9.8);
        } else if (avgSpeed >= 160) {
            return BigDecimal.valueOf(10.2);
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Uses the weight of the first stored user for the device and returns 0 when there is none.
     * The per-minute rate is MET × weight × 3.5. Below 100 jumps per minute it is scaled by
     * count/20000, otherwise by duration/12000, rounding half up. Example: 60 kg at 125/min gives
     * 9.8 × 60 × 3.5 = 2058, then 2058 × 120 s / 12000 = 20.58, which rounds to 21. At 86/min with
     * 100 jumps: 1470 × 100 / 20000 = 7.35, which rounds to 7.
     */
    public static int getCalories(String devId, int count_total, int duration, int avgSpeed) {
        List<UserInfo> userInfoList = HealthDataBase.getInstance().getUserDao().loadInfo(devId);
        float weight = 0;
        if (userInfoList != null && userInfoList.size() > 0) {
            weight = userInfoList.get(0).weight;
        }
        if (weight > 0) {
            BigDecimal met = getMet(avgSpeed);
            BigDecimal caloriesByMin = met.multiply(new BigDecimal(weight)).multiply(BigDecimal.valueOf(3.5));
            BigDecimal caloriesResult;
            if (avgSpeed < 100) {
                caloriesResult = caloriesByMin.multiply(new BigDecimal(count_total)).divide(new BigDecimal(20000), 0, RoundingMode.HALF_UP);
            } else {
                caloriesResult = caloriesByMin.multiply(new BigDecimal(duration)).divide(new BigDecimal(12000), 0, RoundingMode.HALF_UP);
            }
            return caloriesResult.intValue();
        }
        return 0;
    }

    /**
     * Works on a copy, so the caller's map is not changed. If no rule list exists, its first entry
     * is null, or that entry is not for rope skipping, the copy is returned unfiltered.
     */
    public static Map<String, Object> getEligibleData(String devId, Map<String, Object> dpStr) {
        Map<String, Object> dpData = new HashMap<>(dpStr);
        String productId = null;
        if (Utils.getDataInstance() != null) {
            DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                productId = deviceBean.productId;
            }
        }
        List<LocalValidateVO> validateList = LocalCategoryUtils.getValidateList(productId);
        if (validateList == null) return dpData;
        // Only the first validation entry for the product is used.
        LocalValidateVO validateVO = validateList.get(0);
        if (validateVO == null) return dpData;
        if (!validateVO.code.equals(HEALTH_TYPE_ROPE)) return dpData;
        ArrayList<LocalValidateItemVO> healthCodeVOList = validateVO.healthCodeVOList;
        if (healthCodeVOList == null) return dpData;
        // Iterate the untouched input so entries can be removed from dpData safely
        for (Map.Entry<String, Object> item : dpStr.entrySet()) {
            // Each entry is checked against every rule that has the same code and a non-null
            // property, so several rules can apply to one code.
            for (LocalValidateItemVO validateItemVO : healthCodeVOList) {
                if (validateItemVO.property == null) continue;
                if (!validateItemVO.code.equals(item.getKey())) continue;
                String dataType = validateItemVO.dataType;
                int required = validateItemVO.required;
                boolean isRemove = false;
                String healthValueStr = String.valueOf(item.getValue());
                switch (dataType) {
                    case "enum":
                        // Values are compared as text, so a null mode is checked as "null".
                        if (!validateItemVO.property.values.contains(healthValueStr)) {
                            L.w("health_data_center", item.getKey() + " is not enum data value:" + healthValueStr + ", enum value: " + validateItemVO.property.values);
                            dpData.remove(item.getKey());
                            isRemove = true;
                        }
                        break;
                    case "string":
                        if (TextUtils.isEmpty(healthValueStr)) {
                            L.w("health_data_center", item.getKey() + " is null");
                            dpData.remove(item.getKey());
                            isRemove = true;
                        }
                        break;
                    case "decimal":
                    case "integer":
                        // Decimal values are parsed as int too and checked against the bounds,
                        // e.g. a count of 5000 against a max of 3000 is removed.
                        int healthValue = Integer.parseInt(healthValueStr);
                        if (healthValue > validateItemVO.property.max || healthValue < validateItemVO.property.min) {
                            L.w("health_data_center", item.getKey() + " is not Integer Scope :" + healthValueStr);
                            dpData.remove(item.getKey());
                            isRemove = true;
                        }
                        break;
                    case "boolean":
                        if (!healthValueStr.equals("true") && !healthValueStr.equals("false")) {
                            L.w("health_data_center", item.getKey() + " is not Boole :" + healthValueStr);
                            dpData.remove(item.getKey());
                            isRemove = true;
                        }
                        break;
                    default:
                        break;
                }
                // If a required field fails, the whole map is cleared, which tells resolve to drop
                // the session; if an optional field fails, only that key is removed.
                if (required == 1 && isRemove) {
                    L.w("health_data_center", "data required is " + required + ", isRemove true");
                    dpData.clear();
                    return dpData;
                }

            }
        }
        return dpData;
    }
}
