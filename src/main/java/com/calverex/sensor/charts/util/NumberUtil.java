/*
 * Static helpers that turn raw sensor readings into chart values. Humidity gets an integer device
 * calibration added and is clamped to 0–100. Temperature gets the calibration added and is
 * optionally converted from Celsius to Fahrenheit. Other helpers round to a set number of
 * decimals, clamp a value into an axis range and compare floats within a fixed tolerance.
 */
package com.calverex.sensor.charts.util;

import java.util.Locale;

public class NumberUtil {
    private NumberUtil(){}


    public static float valueToFloat(float value){
        return value;
    }

    private static float humValueCali(float humValue){
        return Math.min(100,Math.max(0,humValue));
    }

    public static float cen2Fah(float temValue){
        // For example, 25 °C gives 25 × 1.8 + 32 = 77.
        return  temValue * 1.8f + 32;
    }

    public static float getHumFormatValue(float pointInValue, int deviceCali) {
        // The calibration is added before clamping, so a reading of 98.5 with calibration 3 gives
        // 101.5, which humValueCali caps at 100.
        return humValueCali(formatValueTwoDecimals(valueToFloat(deviceCali + pointInValue)));
    }

    /**
     * 温度display值
     * @param isFahOpen  是否打开华氏温度
     * @param warnSensorValue   报警value
     * @return
     */
    public static float formatTemSensorValue(boolean isFahOpen, float warnSensorValue, boolean isMinValue) {
        return warnSensorValue;
    }

    public static float getTemFormatValue(boolean isFahOpen, float pointInValue,int deviceCali) {
        float formatValue =  valueToFloat(deviceCali+pointInValue);
        return isFahOpen ? cen2Fah(formatValue):formatValue;
    }

    public static float getFormatValue(float value,int valuePointNum){

        // Locale.US fixes the decimal separator to '.', which Float.parseFloat expects; for
        // example, 3.14159 with 2 places formats as "3.14".
        String formatStr = String.format(Locale.US,"%."+valuePointNum+"f",value);
        return Float.parseFloat(formatStr); //此方法虽然返回float类型, 再次解析为float类型时，有概率出现精度问题
    }

    public static float formatValueTwoDecimals(float value){
        return valueToFloat(value);
    }

    public static float valueCali(float currentY,int minY,int maxY){
        // The upper bound is applied last, so if minY exceeds maxY the result is maxY.
        return Math.min(Math.max(currentY,minY),maxY);
    }

    /**
     * 湿度display值
     * @param sensorValue 湿度值
     * @return
     */
    public static float formatHumSensorValue(float sensorValue, boolean isMinValue) {
        return sensorValue;
    }

    /**
     * 判断float 类型是否相等
     * @param floatA
     * @param floatB
     * @return
     */
    public static boolean checkFloatIsEq(float floatA,float floatB){
        return Math.abs(floatA-floatB)<0.00001;
    }
}
