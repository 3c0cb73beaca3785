/*
 * Holds the extra settings of a scene condition and converts them to and from a loosely typed
 * String-to-Object map. createFromMap reads each known key and keeps only values of the expected
 * type, leaving the rest at their defaults. transferToMap writes all 27 fields back under the same
 * key names, nulls included. transferToMap boxes ints as Integer and longs as Long, the exact
 * types createFromMap's casts accept, so its output can be fed back through createFromMap. Maps
 * and lists are passed by reference in both directions, so the object and the map share them.
 */
package com.calverex.smart.scene.model.condition;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 条件中的扩展字段
 */

public class ConditionExtraInfo implements Serializable {

    /**
     * The four primitive fields dpScale, timeWindow, maxSeconds and radius default to 0, so after
     * createFromMap a missing key and an explicit zero look the same.
     */
    private int dpScale;
    private long timeWindow;//时间范围
    private String cityName;
    private String tempUnit; //温度单位
    private long maxSeconds;
    private int radius;
    /**
     * Filled from a raw Map cast in createFromMap, so the entries are never checked against
     * Double. A value of another type only fails when a caller reads it as Double.
     */
    private Map<String, Double> center;
    private String geotitle;
    private String delayTime;
    private String members;
    private String calType;
    private String windSpeedUnit;
    private String originTempUnit;
    /**
     * Like center, this map and percent1, kelvin and convertTemp come from unchecked raw casts, so
     * their declared key and value types are not enforced on input.
     */
    private Map<String, String> percent;
    private Map<String, String> percent1;
    private Map<String, Object> kelvin;
    private Map<String, Integer> convertTemp;
    private String jumpType;
    private String jumpUrl;
    private String bizId;
    private String moduleName;
    /**
     * Filled from a raw List cast, so the element types are whatever the source map held.
     */
    private List<Object> subTitleCodes;
    private String uniqueCode;
    private String lanCode;

    private String realDpId;

    private String priceType;
    /**
     * Boxed, unlike the primitive fields, so null (never set) stays distinct from false.
     */
    private Boolean shouldReverse;

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public Boolean getShouldReverse() {
        return shouldReverse;
    }

    public void setShouldReverse(Boolean shouldReverse) {
        this.shouldReverse = shouldReverse;
    }

    public String getRealDpId() {
        return realDpId;
    }

    public void setRealDpId(String realDpId) {
        this.realDpId = realDpId;
    }

    /**
     * Returns the stored map itself; unlike SceneAction.getConvertTemp it parses nothing and
     * cannot fail.
     */
    public Map<String, Integer> getConvertTemp() {
        return convertTemp;
    }

    public void setConvertTemp(Map<String, Integer> convertTemp) {
        this.convertTemp = convertTemp;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public Map<String, String> getPercent() {
        return percent;
    }

    public void setPercent(Map<String, String> percent) {
        this.percent = percent;
    }

    public Map<String, String> getPercent1() {
        return percent1;
    }

    public void setPercent1(Map<String, String> percent1) {
        this.percent1 = percent1;
    }

    public Map<String, Object> getKelvin() {
        return kelvin;
    }

    public void setKelvin(Map<String, Object> kelvin) {
        this.kelvin = kelvin;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public long getTimeWindow() {
        return timeWindow;
    }

    public void setTimeWindow(long timeWindow) {
        this.timeWindow = timeWindow;
    }

    public String getCalType() {
        return calType;
    }

    public void setCalType(String calType) {
        this.calType = calType;
    }

    public long getMaxSeconds() {
        return maxSeconds;
    }

    public void setMaxSeconds(long maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    public Map<String, Double> getCenter() {
        return center;
    }

    public void setCenter(Map<String, Double> center) {
        this.center = center;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getGeotitle() {
        return geotitle;
    }

    public void setGeotitle(String geotitle) {
        this.geotitle = geotitle;
    }

    public String getWindSpeedUnit() {
        return windSpeedUnit;
    }

    public void setWindSpeedUnit(String windSpeedUnit) {
        this.windSpeedUnit = windSpeedUnit;
    }

    public String getOriginTempUnit() {
        return originTempUnit;
    }

    public void setOriginTempUnit(String originTempUnit) {
        this.originTempUnit = originTempUnit;
    }

    public int getDpScale() {
        return dpScale;
    }

    public void setDpScale(int dpScale) {
        this.dpScale = dpScale;
    }

    public String getJumpType() {
        return this.jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public List<Object> getSubTitleCodes() {
        return subTitleCodes;
    }

    public void setSubTitleCodes(List<Object> subTitleCodes) {
        this.subTitleCodes = subTitleCodes;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getLanCode() {
        return lanCode;
    }

    public void setLanCode(String lanCode) {
        this.lanCode = lanCode;
    }

    /**
     * Returns null for a null or empty map. Otherwise it always returns an instance, even when no
     * key matches, in which case every field keeps its default. Every key is optional and null
     * values are skipped. Example: {"radius": 50, "cityName": 7} sets radius to 50 and leaves
     * cityName null, because 7 is not a String.
     */
    public static ConditionExtraInfo createFromMap(Map<String, Object> data){
        if(data == null || data.isEmpty()){
            return null;
        }
        ConditionExtraInfo info = new ConditionExtraInfo();
        // dpScale and radius are cast straight to int, which unboxes an Integer. Any other numeric
        // type, such as Long or Double, throws ClassCastException instead of being skipped.
        if (data.containsKey("dpScale")){
            Object obj = data.get("dpScale");
            if(obj != null){
                info.setDpScale((int)obj);
            }
        }

        // timeWindow and maxSeconds are cast to long, so the value must be a Long; an Integer such
        // as 30 throws ClassCastException.
        if(data.containsKey("timeWindow")){
            Object obj = data.get("timeWindow");
            if(obj != null){
                info.setTimeWindow((long)obj);
            }
        }
        // Each String key is used only when its value is a String. A value of any other type is
        // ignored without error, leaving the field null; the same pattern repeats for every String
        // key below.
        if(data.containsKey("cityName")){
            Object obj = data.get("cityName");
            if(obj != null && (obj instanceof String)){
                info.setCityName((String)obj);
            }
        }
        if(data.containsKey("tempUnit")){
            Object obj = data.get("tempUnit");
            if(obj != null && (obj instanceof String)){
                info.setTempUnit((String)obj);
            }
        }
        if(data.containsKey("maxSeconds")){
            Object obj = data.get("maxSeconds");
            if(obj != null){
                info.setMaxSeconds((long)obj);
            }
        }

        if(data.containsKey("radius")){
            Object obj = data.get("radius");
            if(obj != null){
                info.setRadius((int)obj);
            }
        }

        // Any Map is accepted and stored as the same instance, so later changes to the caller's
        // map show through getCenter; percent, percent1, kelvin and convertTemp below behave the
        // same way.
        if(data.containsKey("center")){
            Object obj = data.get("center");
            if(obj != null && (obj instanceof Map)){
                info.setCenter((Map) obj);
            }
        }

        if(data.containsKey("geotitle")){
            Object obj = data.get("geotitle");
            if(obj != null && (obj instanceof String)){
                info.setGeotitle((String)obj);
            }
        }

        if(data.containsKey("delayTime")){
            Object obj = data.get("delayTime");
            if(obj != null && (obj instanceof String)){
                info.setDelayTime((String)obj);
            }
        }

        if(data.containsKey("members")){
            Object obj = data.get("members");
            if(obj != null && obj instanceof String){
                info.setMembers((String) obj);
            }
        }

        if(data.containsKey("calType")){
            Object obj = data.get("calType");
            if(obj != null && (obj instanceof String)){
                info.setCalType((String)obj);
            }
        }

        if(data.containsKey("windSpeedUnit")){
            Object obj = data.get("windSpeedUnit");
            if(obj != null && (obj instanceof String)){
                info.setWindSpeedUnit((String)obj);
            }
        }

        if(data.containsKey("originTempUnit")){
            Object obj = data.get("originTempUnit");
            if(obj != null && (obj instanceof String)){
                info.setOriginTempUnit((String)obj);
            }
        }

        if(data.containsKey("percent")){
            Object obj = data.get("percent");
            if(obj != null && (obj instanceof Map)){
                info.setPercent((Map)obj);
            }
        }

        if(data.containsKey("percent1")){
            Object obj = data.get("percent1");
            if(obj != null && (obj instanceof Map)){
                info.setPercent1((Map)obj);
            }
        }

        if(data.containsKey("kelvin")){
            Object obj = data.get("kelvin");
            if(obj != null && (obj instanceof Map)){
                info.setKelvin((Map)obj);
            }
        }

        if(data.containsKey("convertTemp")){
            Object obj = data.get("convertTemp");
            if(obj != null && (obj instanceof Map)){
                info.setConvertTemp((Map)obj);
            }
        }

        if(data.containsKey("jumpType")){
            Object obj = data.get("jumpType");
            if(obj != null && obj instanceof String){
                info.setJumpType((String) obj);
            }
        }
        if(data.containsKey("jumpUrl")){
            Object obj = data.get("jumpUrl");
            if(obj != null && obj instanceof String){
                info.setJumpUrl((String) obj);
            }
        }
        if(data.containsKey("bizId")){
            Object obj = data.get("bizId");
            if(obj != null && obj instanceof String){
                info.setBizId((String) obj);
            }
        }
        if(data.containsKey("moduleName")){
            Object obj = data.get("moduleName");
            if(obj != null && obj instanceof String){
                info.setModuleName((String) obj);
            }
        }
        // Any List is accepted, and the caller's instance is kept.
        if(data.containsKey("subTitleCodes")){
            Object obj = data.get("subTitleCodes");
            if(obj != null && obj instanceof List){
                info.setSubTitleCodes((List) obj);
            }
        }
        if(data.containsKey("uniqueCode")){
            Object obj = data.get("uniqueCode");
            if(obj != null && obj instanceof String){
                info.setUniqueCode((String) obj);
            }
        }
        if(data.containsKey("lanCode")){
            Object obj = data.get("lanCode");
            if(obj != null && obj instanceof String){
                info.setLanCode((String) obj);
            }
        }
        if(data.containsKey("realDpId")){
            Object obj = data.get("realDpId");
            if(obj != null && obj instanceof String){
                info.setRealDpId((String) obj);
            }
        }
        // Only a Boolean is accepted; a string such as "true" is ignored and shouldReverse stays
        // null.
        if(data.containsKey("shouldReverse")){
            Object obj = data.get("shouldReverse");
            if(obj != null && obj instanceof Boolean){
                info.setShouldReverse((Boolean) obj);
            }
        }
        if(data.containsKey("priceType")){
            Object obj = data.get("priceType");
            if(obj != null && obj instanceof String){
                info.setPriceType((String) obj);
            }
        }
        return info;
    }
    
    /**
     * Writes all 27 fields, including nulls and zero primitives, so for a non-null argument the
     * result is never empty. A null argument gives an empty map rather than null. Passing that
     * empty map to createFromMap returns null, whereas the map of a default instance comes back as
     * a new default instance.
     */
    public static Map<String, Object> transferToMap(ConditionExtraInfo extra){
        Map<String, Object> data = new HashMap<>();
        if(extra == null){
            return data;
        }
        // Primitive fields are autoboxed, int as Integer and long as Long, which matches the casts
        // in createFromMap, so these entries read back without ClassCastException.
        data.put("dpScale", extra.dpScale);
        data.put("timeWindow", extra.timeWindow);
        data.put("cityName", extra.cityName);
        data.put("tempUnit", extra.tempUnit);
        data.put("maxSeconds", extra.maxSeconds);
        data.put("radius", extra.radius);
        // Map and list fields go in by reference, so the returned map and this object share those
        // collections.
        data.put("center", extra.center);
        data.put("geotitle", extra.geotitle);
        data.put("delayTime", extra.delayTime);
        data.put("members", extra.members);
        data.put("calType", extra.calType);
        data.put("windSpeedUnit", extra.windSpeedUnit);
        data.put("originTempUnit", extra.originTempUnit);
        data.put("percent", extra.percent);
        data.put("percent1", extra.percent1);
        data.put("kelvin", extra.kelvin);
        data.put("convertTemp", extra.convertTemp);
        data.put("jumpType", extra.jumpType);
        data.put("jumpUrl", extra.jumpUrl);
        data.put("bizId", extra.bizId);
        data.put("moduleName", extra.moduleName);
        data.put("subTitleCodes", extra.subTitleCodes);
        data.put("uniqueCode", extra.uniqueCode);
        data.put("lanCode", extra.lanCode);
        data.put("realDpId", extra.realDpId);
        // shouldReverse and the String fields may be put as null. createFromMap skips null values,
        // so such fields stay null on the way back.
        data.put("shouldReverse", extra.shouldReverse);
        data.put("priceType", extra.priceType);
        return data;
    }

}
