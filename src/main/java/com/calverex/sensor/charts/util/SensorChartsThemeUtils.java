/*
 * Reads chart colors from a nested configuration map whose top-level keys ("chartBaseColor",
 * "curveColor", "markerViewColor") hold sub-maps from parameter name to color string. The three
 * public getters choose the group and delegate to getColorValue. getColorValue strips a leading
 * '#' and checks the text with ColorUtil. It falls back to the caller's default when the group is
 * missing, the entry is not a String or the text fails the check, then converts the chosen string
 * to an int.
 */
package com.calverex.sensor.charts.util;

import com.calverex.sensor.charts.LogUtil;

import java.util.HashMap;

public class SensorChartsThemeUtils {
    private static final String TAG = "SensorChartsThemeUtils";

    public void parseData(HashMap<String, Object> initChart){

    }


    /**
     * 通过params查找HashMap
     * @param initChart
     * @param params
     * @return
     */
    public static HashMap<String, Object> getReadableMapByParams(HashMap<String, Object> initChart, String params) {

        // get readableMap by initChart
        if (initChart.containsKey(params)) {
            // The value is cast without a check, so a non-map value under this key throws
            // ClassCastException, and a key mapped to null returns null.
            return (HashMap<String, Object>) initChart.get(params);
        }

        return null;
    }

    public static int getBaseColorValue(HashMap<String, Object> initChart, String params, String defaultColor) {

        return getColorValue(initChart,"chartBaseColor",params,defaultColor);
    }

    public static int getCurveColorValue(HashMap<String, Object> initChart, String params, String defaultColor) {

        return getColorValue(initChart,"curveColor",params,defaultColor);
    }

    public static int getMarkerViewColorValue(HashMap<String, Object> initChart, String params, String defaultColor) {

        return getColorValue(initChart,"markerViewColor",params,defaultColor);
    }

    /**
     * 解析填写的颜色，若用户参数的颜色非法则等同default
     * @param initChart
     * @param parentParams
     * @param params
     * @param defaultColor
     * @return
     */
    private static int getColorValue(HashMap<String, Object> initChart,String parentParams,String params, String defaultColor) {
        String paramColor;
        // Starts as the default so every rejected case below leaves the default in place; the
        // default itself is neither stripped of '#' nor checked with ColorUtil.
        String _paramColor = defaultColor;
        HashMap<String, Object> getAllColor = getReadableMapByParams(initChart, parentParams);

        if (getAllColor != null) {
            Object colorString = getAllColor.get(params);
            if (colorString instanceof  String){
                paramColor = (String) colorString;
                if (paramColor.startsWith("#")){
                    paramColor = paramColor.substring(1);
                }
                boolean isColorValue = ColorUtil.isColorString(paramColor);
                _paramColor = isColorValue?paramColor:_paramColor;
            }
        }

        LogUtil.i(TAG + "--getColorValue"
                +"  parentParams="+parentParams
                +",params="+params
                +",paramColor="+_paramColor
                +",defaultColor="+defaultColor
        );

        return ColorUtil.colorString2Int(_paramColor);
    }


}
