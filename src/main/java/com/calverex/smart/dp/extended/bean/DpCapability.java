/*
 * Holds one extended capability of a device data point, keyed by vasCode and carrying display key
 * points, and turns it into a DpTranslateRule when the code maps to a known capability.
 */
package com.calverex.smart.dp.extended.bean;

import java.io.Serializable;
import java.util.List;

public class DpCapability implements Serializable {

    private List<DpKeyPoint> keyPoints;
    private String vasCode;
    private boolean abilityEnabled;

    public DpCapability() {
    }

    public DpCapability(String vasCode) {
        this.vasCode = vasCode;
    }

    /**
     * Color-temperature codes map to "temp", the brightness code maps to "thousand", and anything
     * else maps to null; a null code throws NullPointerException because a String switch cannot
     * take null.
     */
    public static String getCapability(String code) {
        switch (code) {
            case "temp_value":
            case "color_temp":
            case "color_temp_control":
                return "temp";
            case "bright_value":
                return "thousand";
            default:
                return null;
        }
    }

    /**
     * For devId "d1" and vasCode "bright_value" this yields "d1_thousand"; an unmapped code yields
     * "d1_null".
     */
    public String getId(String devId) {
        return devId + "_" + getCapability(vasCode);
    }

    /**
     * Needs at least two key points and a mapped code, else returns null; the rule's id is the
     * bare devId, not the suffixed form from getId.
     */
    public DpTranslateRule getRule(String entityId, String devId) {
        if (keyPoints == null || keyPoints.size() < 2) {
            return null;
        }
        String capability = getCapability(vasCode);
        if (capability != null) {
            DpTranslateRule rule = new DpTranslateRule();
            rule.setOriginId(entityId);
            rule.setCapability(capability);
            rule.setId(devId);
            rule.setKeyPoints(keyPoints);
            return rule;
        }
        return null;
    }

    public List<DpKeyPoint> getKeyPoints() {
        return keyPoints;
    }

    public void setKeyPoints(List<DpKeyPoint> keyPoints) {
        this.keyPoints = keyPoints;
    }

    public String getVasCode() {
        return vasCode;
    }

    public void setVasCode(String vasCode) {
        this.vasCode = vasCode;
    }

    public boolean isAbilityEnabled() {
        return abilityEnabled;
    }

    public void setAbilityEnabled(boolean abilityEnabled) {
        this.abilityEnabled = abilityEnabled;
    }
}
