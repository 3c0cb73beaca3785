/*
 * BigDecimal helpers that work on numeric strings: clamping a value into a range, computing BMI,
 * and rounding HALF_UP to a given number of digits, with empty input returned as is.
 */
package com.calverex.smart.health.algorithm;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AlgorithmUtils {

    /**
     * Clamps data into [min, max]; empty arguments or min not below max return data unchanged,
     * e.g. "5" with "10" and "20" gives "10".
     */
    public static String getBoundaryValue(String data, String min, String max) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(min) || TextUtils.isEmpty(max)) {
            return data;
        }

        BigDecimal dataBgm = new BigDecimal(data);
        BigDecimal minBgm = new BigDecimal(min);
        BigDecimal maxBgm = new BigDecimal(max);


        if (minBgm.compareTo(maxBgm) >= 0) {
            return data;
        }

        if (dataBgm.compareTo(minBgm) >= 0 && dataBgm.compareTo(maxBgm) <= 0) {
            return data;
        }

        if (dataBgm.compareTo(minBgm) < 0) {
            return min;
        }

        if (dataBgm.compareTo(maxBgm) > 0) {
            return max;
        }

        return data;
    }

    /**
     * 1.身体质量指数
     *
     * @param weight 体重
     * @param height 身高 厘米
     * @return 算法结果 BMI
     */
    public static String getBodyFatBMI(float weight, float height) {
        // Zero weight or height gives null, which callers treat as no BMI.
        if (weight == 0 || height == 0) {
            return null;
        }

        //把身高 cm 转 m
        String hStr = new BigDecimal(height).divide(new BigDecimal(100),
                2, RoundingMode.HALF_UP).toString();
        return new BigDecimal(weight).divide(new BigDecimal(hStr).multiply(
                new BigDecimal(hStr)), 1, RoundingMode.HALF_UP).toString();
    }

    public static String accuracy(Double data, int digit) {
        return accuracy(String.valueOf(data), digit);
    }

    public static String accuracy(String data, int digit) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }

        // Rounds HALF_UP to digit places, e.g. "2.345" with 2 gives "2.35".
        return new BigDecimal(data).setScale(digit, RoundingMode.HALF_UP).toString();
    }

}
