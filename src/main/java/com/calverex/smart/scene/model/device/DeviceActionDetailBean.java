/*
 * Carries one device function chosen for a scene action: its id, name, type, current value, entity
 * and action data list. It also holds UI state for list position, editing and selection. Three
 * optional fields describe an advanced light ability, and isLightAdvancedAbilityAction reports
 * whether all three are filled. The constructors chain, so shorter forms leave the other fields at
 * their defaults.
 */
package com.calverex.smart.scene.model.device;

import com.calverex.smart.scene.model.constant.DeviceType;

import java.util.List;

import javax.annotation.Nullable;

public class DeviceActionDetailBean {

    /**
     * Stays -1 when built with the constructor that takes no index.
     */
    int itemIndex = -1;
    /**
     * Both flags start false in every constructor and change only through their setters.
     */
    boolean hasEdit = false;
    boolean hasChoose = false;

    Long functionId;
    String functionName;
    int functionType;
    /**
     * May hold any type; getCurrentValue is marked Nullable because the two shortest constructors
     * never set it.
     */
    Object currentValue;
    String entityId;
    List<DeviceActionData> deviceActionDataList;
    /**
     * These three default to null and are set only by the longer constructors or their setters;
     * isLightAdvancedAbilityAction needs all of them non-empty.
     */
    String scenarioLibType = null;
    String appletCode = null;
    List<ActionDeviceDataPointList> advancedFunctions = null;
    String deviceId;
    /**
     * Stays COMMON_DEVICE unless the twelve-argument constructor or setDeviceType changes it;
     * either can also set it to null.
     */
    DeviceType deviceType = DeviceType.COMMON_DEVICE;

    /**
     * Also names the device (or group) the function belongs to and which of the two it is.
     */
    public DeviceActionDetailBean(int itemIndex, Long functionId, String functionName, int functionType, Object currentValue, String entityId, List<DeviceActionData> deviceActionDataList, String scenarioLibType, String appletCode, List<ActionDeviceDataPointList> advancedFunctions, String deviceId, DeviceType deviceType) {
        // Fills the ten shared fields first, then sets deviceId and replaces the COMMON_DEVICE
        // default with the given deviceType.
        this(itemIndex, functionId, functionName, functionType, currentValue, entityId, deviceActionDataList, scenarioLibType, appletCode, advancedFunctions);
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Leaves deviceId null and deviceType at COMMON_DEVICE.
     */
    public DeviceActionDetailBean(int itemIndex, Long functionId, String functionName, int functionType, Object currentValue, String entityId, List<DeviceActionData> deviceActionDataList, String scenarioLibType, String appletCode, List<ActionDeviceDataPointList> advancedFunctions) {
        this.itemIndex = itemIndex;
        this.functionId = functionId;
        this.functionName = functionName;
        this.functionType = functionType;
        this.currentValue = currentValue;
        this.entityId = entityId;
        this.deviceActionDataList = deviceActionDataList;
        this.scenarioLibType = scenarioLibType;
        this.appletCode = appletCode;
        this.advancedFunctions = advancedFunctions;
    }

    /**
     * Leaves currentValue, the action data list and the three advanced fields null.
     */
    public DeviceActionDetailBean(int itemIndex, Long functionId, String functionName, int functionType, String entityId) {
        this.itemIndex = itemIndex;
        this.functionId = functionId;
        this.functionName = functionName;
        this.functionType = functionType;
        this.entityId = entityId;
    }

    /**
     * Same as the five-argument form except that itemIndex stays -1.
     */
    public DeviceActionDetailBean(Long functionId, String functionName, int functionType, String entityId) {
        this.functionId = functionId;
        this.functionName = functionName;
        this.functionType = functionType;
        this.entityId = entityId;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public boolean isHasEdit() {
        return hasEdit;
    }

    public void setHasEdit(boolean hasEdit) {
        this.hasEdit = hasEdit;
    }

    public DeviceActionDetailBean(int itemIndex, Long functionId, String functionName, int functionType, Object currentValue, String entityId, List<DeviceActionData> deviceActionDataList) {
        // Passes null for the three advanced fields, so isLightAdvancedAbilityAction is false for
        // beans built this way until their setters fill them.
        this(itemIndex, functionId, functionName, functionType, currentValue, entityId, deviceActionDataList, null, null, null);
    }

    public boolean isHasChoose() {
        return hasChoose;
    }

    public void setHasChoose(boolean hasChoose) {
        this.hasChoose = hasChoose;
    }

    public Long getFunctionId() {
        return functionId;
    }

    public void setFunctionId(Long functionId) {
        this.functionId = functionId;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    @Nullable
    public Object getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(Object currentValue) {
        this.currentValue = currentValue;
    }

    public List<DeviceActionData> getDeviceActionDataList() {
        return deviceActionDataList;
    }

    public void setDeviceActionDataList(List<DeviceActionData> deviceActionDataList) {
        this.deviceActionDataList = deviceActionDataList;
    }

    public String getScenarioLibType() {
        return scenarioLibType;
    }

    public void setScenarioLibType(String scenarioLibType) {
        this.scenarioLibType = scenarioLibType;
    }

    public String getAppletCode() {
        return appletCode;
    }

    public void setAppletCode(String appletCode) {
        this.appletCode = appletCode;
    }

    public List<ActionDeviceDataPointList> getAdvancedFunctions() {
        return advancedFunctions;
    }

    public void setAdvancedFunctions(List<ActionDeviceDataPointList> advancedFunctions) {
        this.advancedFunctions = advancedFunctions;
    }


    /**
     * True only when scenarioLibType and appletCode are non-empty strings and advancedFunctions
     * has at least one entry; for example, with a type and code set but an empty list, the result
     * is false.
     */
    public boolean isLightAdvancedAbilityAction() {
        return this.scenarioLibType != null && !this.scenarioLibType.isEmpty()
                && this.appletCode != null && !this.appletCode.isEmpty()
                && this.advancedFunctions != null && !this.advancedFunctions.isEmpty();
    }
}
