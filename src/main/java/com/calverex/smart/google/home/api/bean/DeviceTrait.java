/*
 * Holds one trait entry of a device as plain serializable data: an id, a data-point code and
 * value, a command-support flag and a value type, all kept as strings, plus an integer upper and
 * lower bound. Instances are filled through the constructors or the setters, and nothing is
 * validated, so any string field may be null. Equality and hashing cover all seven fields.
 */
package com.calverex.smart.google.home.api.bean;

import java.io.Serializable;
import java.util.Objects;

public class DeviceTrait implements Serializable {

    private String traitId;
    private String dpCode;
    private String dpValue;
    /**
     * Kept as a String rather than a boolean, so callers read and compare it as text.
     */
    private String isSupportCommand;
    private String valType;
    /**
     * Both bounds stay at 0 when the no-argument or five-argument constructor is used, and nothing
     * checks that minValue is not greater than maxValue.
     */
    private int maxValue;
    private int minValue;

    public DeviceTrait() {
    }

    /**
     * Leaves the bounds at their default 0, so a trait built this way equals one built with the
     * seven-argument constructor only if that one was given 0 and 0.
     */
    public DeviceTrait(String traitId, String dpCode, String dpValue, String isSupportCommand, String valType) {
        this.traitId = traitId;
        this.dpCode = dpCode;
        this.dpValue = dpValue;
        this.isSupportCommand = isSupportCommand;
        this.valType = valType;
    }

    public DeviceTrait(String traitId, String dpCode, String dpValue, String isSupportCommand, String valType, int maxValue, int minValue) {
        this.traitId = traitId;
        this.dpCode = dpCode;
        this.dpValue = dpValue;
        this.isSupportCommand = isSupportCommand;
        this.valType = valType;
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    public String getTraitId() {
        return traitId;
    }

    public void setTraitId(String traitId) {
        this.traitId = traitId;
    }

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public String getDpValue() {
        return dpValue;
    }

    public void setDpValue(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getIsSupportCommand() {
        return isSupportCommand;
    }

    public void setIsSupportCommand(String isSupportCommand) {
        this.isSupportCommand = isSupportCommand;
    }

    public String getValType() {
        return valType;
    }

    public void setValType(String valType) {
        this.valType = valType;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    @Override
    public String toString() {
        return "DeviceTrait{" +
                "traitId='" + traitId + '\'' +
                ", dpCode='" + dpCode + '\'' +
                ", dpValue='" + dpValue + '\'' +
                ", isSupportCommand='" + isSupportCommand + '\'' +
                ", valType='" + valType + '\'' +
                ", maxValue=" + maxValue +
                ", minValue=" + minValue +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceTrait that = (DeviceTrait) o;
        // The int bounds are compared with ==, and the strings with Objects.equals, so two null
        // fields count as equal.
        return maxValue == that.maxValue && minValue == that.minValue && Objects.equals(traitId, that.traitId) && Objects.equals(dpCode, that.dpCode) && Objects.equals(dpValue, that.dpValue) && Objects.equals(isSupportCommand, that.isSupportCommand) && Objects.equals(valType, that.valType);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal traits always produce the
        // same hash.
        return Objects.hash(traitId, dpCode, dpValue, isSupportCommand, valType, maxValue, minValue);
    }
}
