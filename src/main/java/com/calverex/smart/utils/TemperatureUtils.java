/*
 * Chooses and converts between Fahrenheit and Celsius display units. A unit stored under the
 * tempUnit preference wins. When none is stored, the phone country code from CountryUtils decides,
 * and codes in fahrenheitCountrys give Fahrenheit. getTempUnit, isFahrenheit and getLocalTemp all
 * derive from getTempUnitSign, so each call may read preferences and, without a stored unit,
 * resolve the country.
 */
package com.calverex.smart.utils;

import android.text.TextUtils;

import com.calverex.stencil.utils.PreferencesUtil;
import com.calverex.utilscore.core.ThingUtilsCore;

import java.util.ArrayList;

@Deprecated
public class TemperatureUtils {

    //华氏度
    public static String TEMPER_FAHRENHEIT = "fahrenheit";
    //摄氏度
    public static String TEMPER_CELSIUS = "celsius";
    //华氏度
    public static String TEMPER_FAHRENHEIT_SIGN = "℉";
    //摄氏度
    public static String TEMPER_CELSIUS_SIGN = "℃";

    /**
     * These phone country codes are compared as strings against CountryUtils.getCountryNumberCode,
     * so entries must have no plus sign or leading zeros.
     */
    private static ArrayList<String> fahrenheitCountrys = new ArrayList<>();

    static {
        fahrenheitCountrys.add("1");
        fahrenheitCountrys.add("1242");
        fahrenheitCountrys.add("501");
        fahrenheitCountrys.add("1345");
        fahrenheitCountrys.add("680");
    }

    public static void setTempUnit(String unit) {
        PreferencesUtil.set("tempUnit", unit);
    }

    public static String getTempUnit() {
        if (isFahrenheit()) {
            return TEMPER_FAHRENHEIT;
        } else {
            return TEMPER_CELSIUS;
        }
    }

    /**
     * 获取客户端温度单位
     */
    public static String getTempUnitSign() {
        String tempUnit = PreferencesUtil.getString("tempUnit");
        if (!TextUtils.isEmpty(tempUnit)) {
            if (TextUtils.equals(tempUnit, TEMPER_FAHRENHEIT)) {
                return TEMPER_FAHRENHEIT_SIGN;
            }
            if (TextUtils.equals(tempUnit, TEMPER_CELSIUS)) {
                return TEMPER_CELSIUS_SIGN;
            }
            // Any other stored value is returned as the sign itself, so isFahrenheit treats it as
            // Celsius.
            return tempUnit;
        }
        //如果国家电话代码在华氏度集合内，默认设置为华氏度
        String currentCountryCode = CountryUtils.getCountryNumberCode(ThingUtilsCore.getApplication());
        if (fahrenheitCountrys.contains(currentCountryCode)) {
            //华氏度
            return TEMPER_FAHRENHEIT_SIGN;
        } else {
            //摄氏度
            return TEMPER_CELSIUS_SIGN;
        }
    }

    /**
     * 是否是华氏度
     */
    public static boolean isFahrenheit() {
        return TextUtils.equals(getTempUnitSign(), TEMPER_FAHRENHEIT_SIGN);
    }

    /**
     * 按照手机设置温度值
     *
     * @param temp 摄氏度
     */
    public static String getLocalTemp(String temp) {
        if (TextUtils.isEmpty(temp)) {
            return "";
        }
        try {
            // Only whole numbers are accepted: "25.5" fails to parse and returns an empty string.
            // 25 becomes 25 * 1.8 + 32 = 77.
            int tem = Integer.parseInt(temp);
            if (isFahrenheit()) {
                int i = celsiusToFahrenHeit(tem);
                return String.valueOf(i);
            } else {
                return temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 华氏度转摄氏度
     */
    public static int fahrenHeitToCelsius(int val) {
        // The cast truncates toward zero: 100 gives 68 / 1.8 = 37.8, returned as 37, and 0 gives
        // -17.8, returned as -17.
        return (int) ((val - 32) / 1.8);
    }

    /**
     * 摄氏度转华氏度
     */
    public static int celsiusToFahrenHeit(int val) {
        return (int) (val * 1.8 + 32);
    }
}
