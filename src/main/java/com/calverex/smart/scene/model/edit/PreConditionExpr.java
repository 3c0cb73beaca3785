/*
 * Holds a scene's effective-period expression as seven string fields and converts it to and from a
 * String-keyed map. createFromMap and transferToMap use the same seven keys, which are the field
 * names, so a map made by one reads back through the other with equal values. Both return null
 * when given null.
 */
package com.calverex.smart.scene.model.edit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The effective period of a scene: from start to end ("HH:mm") on the days of loops, in a time
 * zone, or an all-day/daytime/night interval of a city.
 */
public class PreConditionExpr implements Serializable {
    private String cityName;
    private String cityId;
    private String start;
    private String end;
    private String loops;
    private String timeInterval;
    private String timeZoneId;

    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }

    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; }

    public String getStart() { return start; }
    public void setStart(String start) { this.start = start; }

    public String getEnd() { return end; }
    public void setEnd(String end) { this.end = end; }

    public String getLoops() { return loops; }
    public void setLoops(String loops) { this.loops = loops; }

    public String getTimeInterval() { return timeInterval; }
    public void setTimeInterval(String timeInterval) { this.timeInterval = timeInterval; }

    public String getTimeZoneId() { return timeZoneId; }
    public void setTimeZoneId(String timeZoneId) { this.timeZoneId = timeZoneId; }

    /** Null for a null map; keys as the field names. */
    public static PreConditionExpr createFromMap(Map<String, Object> data) {
        if (data == null) {
            return null;
        }
        // A missing key leaves its field null rather than failing, so a partial map yields a
        // partial expression.
        PreConditionExpr expr = new PreConditionExpr();
        // A value of any type is stored in its String.valueOf form; for example, an Integer 10
        // under "start" becomes "10".
        expr.cityName = str(data.get("cityName"));
        expr.cityId = str(data.get("cityId"));
        expr.start = str(data.get("start"));
        expr.end = str(data.get("end"));
        expr.loops = str(data.get("loops"));
        expr.timeInterval = str(data.get("timeInterval"));
        expr.timeZoneId = str(data.get("timeZoneId"));
        return expr;
    }

    public static Map<String, Object> transferToMap(PreConditionExpr expr) {
        if (expr == null) {
            return null;
        }
        // A HashMap accepts null values, so all seven keys are present even when their fields are
        // null.
        Map<String, Object> map = new HashMap<>();
        map.put("cityName", expr.cityName);
        map.put("cityId", expr.cityId);
        map.put("start", expr.start);
        map.put("end", expr.end);
        map.put("loops", expr.loops);
        map.put("timeInterval", expr.timeInterval);
        map.put("timeZoneId", expr.timeZoneId);
        return map;
    }

    /**
     * Keeps null as null instead of letting String.valueOf turn it into the text "null".
     */
    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }
}
