/*
 * Static helpers that turn raw exercise numbers into estimates (steps, distance, calories, speed,
 * mileage) and pack a SportLocationEvent into fixed-width lowercase hex strings for device data
 * points. getExerciseRealtimeData builds a 40-character snapshot. getExerciseRecordData checks the
 * exercise type, encodes start and end timestamps as six one-byte local-time fields through
 * getStampTime and getTimeHex, and adds rate bytes read from SportDpsParse's static fields.
 * getDpToDpCode maps a data point id to its code through the home data manager from the plugin
 * service.
 */
package com.calverex.smart.messagepush.utils;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.messagepush.api.bean.SportLocationEvent;
import com.calverex.smart.messagepush.impl.ExerciseType;
import com.calverex.smart.messagepush.sport.SportDpsParse;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class SportUtils {
    private static final String TAG = "MessagePush_TAG";

    /**
     * Integer division truncates: distance 1000 with height 170 gives 300000 / 170 = 1764. The
     * product distance * 300 is an int, so distances above about 7.1 million wrap around.
     */
    public static int getStepCount(int distance, int height) {
        if (distance == 0 || height == 0) {
            return 0;
        }
        return distance * 300 / height;
    }

    public static int getStepToDistance(int step, int height) {
        if (step == 0 || height == 0) {
            return 0;
        }
        // This is the inverse of getStepCount, done in float: 1764 steps at height 170 gives
        // 299880 / 300 = 999.6, which rounds half up to 1000. Going through String.valueOf makes
        // BigDecimal round the printed float value, not its binary expansion.
        float distance = ((float) step * height / 300f);
        BigDecimal bigDecimal = (new BigDecimal(String.valueOf(distance))).setScale(0, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.toBigInteger().intValue();
    }

    public static int getCalorie(int step, int height, float weight) {
        if (step == 0) {
            return 0;
        }
        // step * height is multiplied as an int before the float division. Example: 1000 steps,
        // height 170 and weight 60 give 170000 / 800 = 212.5, times 4.5 = 956.25, times 60 =
        // 57375, divided by 1800 = 31.875, truncated to 31. A zero height also yields 0 through
        // the product.
        return Double.valueOf((step * height / 800f) * (4.5) * weight / 1800).intValue();
    }

    public static int getRideCalorie(double rate, float weight, long locationTime) {
        /*
         * 骑行热量（千卡）= 体重 × 速度 × 1.05 × 运动时间(小时)，体重为0时按55计算
         * 运动时间(小时) = 骑行持续时间(毫秒) / 3600000
         */
        if ((rate == 0) || (locationTime == 0)) {
            return 0;
        }
        // The millisecond duration becomes hours. Example: rate 20, weight 60 and 1800000 ms (0.5
        // h) give 60 * 20 * 1.05 * 0.5 = 630, and ROUND_FLOOR then drops any fraction.
        double time = locationTime / 1000.0 / 60 / 60;
        double calorie = (weight == 0 ? 55 : weight) * rate * 1.05 * time;
        BigDecimal bigDecimal = (new BigDecimal(calorie)).setScale(0, BigDecimal.ROUND_FLOOR);
        return bigDecimal.toBigInteger().intValue();
    }

    public static double getRate(int distance, long time) {
        if (distance == 0) {
            return 0;
        }
        // Example: distance 1000 over time 300 gives 3.333... per unit, times 3600 / 1000 = 12.0.
        // A zero time with a non-zero distance gives Infinity, which the cap below turns into
        // 300.0. A zero distance returns before the division, so NaN cannot occur.
        double rote = (double) distance / (double) time * 3600 / 1000; //km/h
        if (rote > 300.0) {
            return 300.0;
        }
        // new BigDecimal(double) takes the exact binary value, then keeps two decimals with
        // half-up rounding, so 12.3456 becomes 12.35.
        BigDecimal bigDecimal = (new BigDecimal(rote)).setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    public static double getMileage(int distance) {
        // Example: 12345 becomes 12.345 after rounding to three decimals. Anything over 500.0
        // returns exactly 500.0.
        double mileage = (double) distance / 1000;
        if (mileage > 500.0) {
            return 500.0;
        }
        BigDecimal bigDecimal = (new BigDecimal(mileage)).setScale(3, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * 通过dp对应的id在productBean里的schemaMap中找到对应的dpCode
     *
     * @param id
     * @return
     */
    public static String getDpToDpCode(String devId, String id) {
        // Returns null when the data manager is unavailable, the device is unknown, the product
        // has no schema info, or no schema entry has a matching id.
        IThingHomeDataManager homeDataManager = getDataInstance();
        if (getDataInstance() == null) {
            L.w(TAG, "getDataInstance is null");
            return null;
        }
        DeviceBean deviceBean = homeDataManager.getDeviceBean(devId);
        if (deviceBean != null) {
            ProductBean.SchemaInfo schemaInfo = deviceBean.getProductBean().getSchemaInfo();
            if (schemaInfo == null) {
                L.w(TAG, "schemaInfo is null");
                return null;
            }
            Map<String, SchemaBean> schemaBeanMap = schemaInfo.getSchemaMap();
            // This is a linear scan that compares each bean's id, not the map key. The first match
            // in the map's iteration order wins.
            for (Map.Entry<String, SchemaBean> entry : schemaBeanMap.entrySet()) {
                SchemaBean schemaBean = entry.getValue();
                if (schemaBean.id.equals(id)) {
                    return schemaBean.code;
                }
            }
        }

        return null;
    }

    /**
     * 获取getDataInstance类
     *
     * @return
     */
    public static IThingHomeDataManager getDataInstance() {
        // Null when no IThingHomePlugin service is registered with PluginManager, so callers must
        // check the result.
        IThingHomePlugin mThingHomePlugin = PluginManager.service(IThingHomePlugin.class);
        return mThingHomePlugin == null ? null : mThingHomePlugin.getDataInstance();
    }

    /**
     * 获取实时数据
     *
     * @param info
     * @return
     */
    public static String getExerciseRealtimeData(SportLocationEvent info) {
        // Duration goes to whole seconds, and mileage and calorie are scaled by 1000. Rate and
        // pace are scaled by 100 so two decimals survive as integers. Each
        // Double.valueOf(...).intValue() truncates toward zero.
        int time = Long.valueOf(info.locationTime / 1000).intValue();
        int step = Double.valueOf(info.step).intValue();
        int mileage = Double.valueOf(info.mileage * 1000).intValue();
        int calorie = Double.valueOf(info.calorie).intValue();
        int rate = Double.valueOf(info.rate * 100).intValue();
        int pace = Double.valueOf(info.pace * 100).intValue();
        StringBuilder publicDpData = new StringBuilder();
        // Fields are time, step, mileage and calorie (8 hex digits each), then pace before rate (4
        // each), 40 characters in all. A value above 0xffff, or a negative one, widens its field
        // and shifts every field after it.
        publicDpData.append(numToHex8(time));
        publicDpData.append(numToHex8(step));
        publicDpData.append(numToHex8(mileage));
        publicDpData.append(numToHex8(calorie * 1000));
        publicDpData.append(numToHex4(pace));
        publicDpData.append(numToHex4(rate));

        L.i(TAG, "publicDpData:" + publicDpData);
        return publicDpData.toString();
    }

    /**
     * 10进制转4位16进制
     */
    public static String numToHex4(int i) {
        // Output is lowercase and zero-padded to at least four digits. Larger values are not
        // truncated.
        return String.format("%04x", i);
    }


    /**
     * 10进制转8位16进制
     *
     * @param i
     * @return
     */
    public static String numToHex8(int i) {
        // Output is lowercase and zero-padded to at least eight digits. A negative int prints as
        // its 32-bit two's complement, so -1 gives ffffffff.
        return String.format("%08x", i);
    }

    /**
     * Returns null for a null event, an empty exercise type, or a type
     * ExerciseType.getTypeByForPanel does not recognize.
     */
    public static String getExerciseRecordData(SportLocationEvent info, long endTime) {
        if (info == null) {
            return null;
        }

        if (TextUtils.isEmpty(info.exerciseType)) {
            L.e(TAG, "exerciseType is null");
            return null;
        }

        ExerciseType mExerciseType = ExerciseType.getTypeByForPanel(info.exerciseType);
        if (mExerciseType == null) {
            L.e(TAG, "not support exerciseType:" + info.exerciseType);
            return null;
        }

        int exerciseType = mExerciseType.getType();

        String exerciseTypeHex = numToHex2(exerciseType);
        String exerciseStartTimeHex = getTimeHex(info.startTime);
        // The cast binds before the division, so locationTime is narrowed to int first and only
        // then converted from milliseconds to seconds.
        String lastTimeHex = numToHex8((int) info.locationTime / 1000);
        String distanceHex = numToHex8((int) (info.mileage * 1000));
        String calorieHex = numToHex8((info.calorie * 1000));
        String stepHex = numToHex8(info.step);

        // These three bytes come from static fields of SportDpsParse, not from info, so they hold
        // whatever that class last stored.
        String maxRateHex = numToHex2(SportDpsParse.maxRate);
        String avgRateHex = numToHex2(SportDpsParse.avgRate);
        String minRateHex = numToHex2(SportDpsParse.minRate);
        String trackHex = "01"; //是否采集到轨迹
        String exerciseEndTimeHex = getTimeHex(endTime);
        String isUploadRunningModeData = "00000000000000000000000000";
        // Field order is type (2), start time (12), duration (8), distance (8), calorie (8), step
        // (8), max, average and min rate (2 each), track flag (2), end time (12), then 26 zero
        // digits, 92 characters in all.
        StringBuilder publicDpData = new StringBuilder();
        publicDpData.append(exerciseTypeHex);
        publicDpData.append(exerciseStartTimeHex);
        publicDpData.append(lastTimeHex);
        publicDpData.append(distanceHex);
        publicDpData.append(calorieHex);
        publicDpData.append(stepHex);
        publicDpData.append(maxRateHex);
        publicDpData.append(avgRateHex);
        publicDpData.append(minRateHex);
        publicDpData.append(trackHex);
        publicDpData.append(exerciseEndTimeHex);
        publicDpData.append(isUploadRunningModeData);
        L.i(TAG, "exercise_record_raw: " + publicDpData);

        return publicDpData.toString();
    }

    /**
     * 获取10进制时间转16进制数
     */
    private static String getTimeHex(long stampTime) {
        String timeHex;
        String time = getStampTime(stampTime);
        L.i(TAG, "getStampTime:" + time);
        // The text is yyMMddHHmmss, so each two-digit part becomes one byte. A shorter result
        // falls back to twelve zeros.
        if (time.length() < 12) {
            timeHex = "000000000000";
        } else {
            int year = Integer.parseInt(time.substring(0, 2));
            int moon = Integer.parseInt(time.substring(2, 4));
            int day = Integer.parseInt(time.substring(4, 6));
            int hour = Integer.parseInt(time.substring(6, 8));
            int min = Integer.parseInt(time.substring(8, 10));
            int second = Integer.parseInt(time.substring(10, 12));
            // A second value of 60 is kept; only values above 60 are clamped to 59.
            if (second > 60) {
                second = 59;
            }
            // Each part is written as one hex byte, so minute 45 becomes "2d" and month 9 becomes
            // "09".
            String yearMb = numToHex2(year);
            String moonMb = numToHex2(moon);
            String dayMb = numToHex2(day);
            String hourMb = numToHex2(hour);
            String minMb = numToHex2(min);
            String secondMb = numToHex2(second);
            timeHex = yearMb + moonMb + dayMb + hourMb + minMb + secondMb;
        }
        return timeHex;
    }

    /**
     * 时间戳转文本
     */
    public static String getStampTime(long time) {
        String HOUR_MIN_SEC_FORMAT = "yyMMddHHmmss";
        // Formats in the default time zone and locale as two-digit year, month, day, 24-hour hour,
        // minute and second.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(HOUR_MIN_SEC_FORMAT, Locale.getDefault());
        Date mDate = new Date(time);
        return simpleDateFormat.format(mDate);
    }

    /**
     * 10进制转2位16进制
     */
    public static String numToHex2(int i) {
        // Output is lowercase and zero-padded to at least two digits, so only 0 to 255 fit in one
        // byte.
        return String.format("%02x", i);
    }
}
