/*
 * Keeps the old temperature-unit API available by forwarding unit lookups and conversions to
 * com.calverex.smart.utils.TemperatureUtils. The exception is setTempUnit, which writes the unit
 * itself through PreferencesUtil. The unit and sign strings are copies of the newer class's
 * constants.
 */
package com.calverex.stencil.utils;

import java.util.ArrayList;

/**
 * Use {@link com.calverex.smart.utils.TemperatureUtils} instead.
 */
@Deprecated
public class TemperatureUtils {
    /**
     * Filled once, by the static block below, with five fixed string codes when the class loads.
     */
    private static ArrayList<String> fahrenheitCountrys = new ArrayList<>();

    static {
        fahrenheitCountrys.add("1");
        fahrenheitCountrys.add("1242");
        fahrenheitCountrys.add("501");
        fahrenheitCountrys.add("1345");
        fahrenheitCountrys.add("680");
    }

    /**
     * Copied when this class is initialised. Because these fields are public and not final,
     * reassigning one here does not change the newer class's constant.
     */
    public static String TEMPER_FAHRENHEIT = com.calverex.smart.utils.TemperatureUtils.TEMPER_FAHRENHEIT;

    public static String TEMPER_CELSIUS = com.calverex.smart.utils.TemperatureUtils.TEMPER_CELSIUS;

    public static String TEMPER_FAHRENHEIT_SIGN = com.calverex.smart.utils.TemperatureUtils.TEMPER_FAHRENHEIT_SIGN;

    public static String TEMPER_CELSIUS_SIGN = com.calverex.smart.utils.TemperatureUtils.TEMPER_CELSIUS_SIGN;

    public static void setTempUnit(String unit) {
        // Stores the value under the key tempUnit. Whether getTempUnit sees it depends on the
        // newer class reading the same key.
        PreferencesUtil.set("tempUnit",unit);
    }

    public static String getTempUnitSign() {
        return com.calverex.smart.utils.TemperatureUtils.getTempUnitSign();
    }

    public static String getTempUnit() {
        return com.calverex.smart.utils.TemperatureUtils.getTempUnit();
    }

    public static boolean isFahrenheit() {
        return com.calverex.smart.utils.TemperatureUtils.isFahrenheit();
    }

    public static String getLocalTemp(String sourceTemp) {
        return com.calverex.smart.utils.TemperatureUtils.getLocalTemp(sourceTemp);
    }

    /**
     * Conversions take and return whole degrees; the newer class does the rounding.
     */
    public static int fahrenHeitToCelsius(int fahrenheit) {
        return com.calverex.smart.utils.TemperatureUtils.fahrenHeitToCelsius(fahrenheit);
    }

    public static int celsiusToFahrenHeit(int celsius) {
        return com.calverex.smart.utils.TemperatureUtils.celsiusToFahrenHeit(celsius);
    }
}
