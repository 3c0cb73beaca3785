/*
 * Holds one dp of a device function as a plain serializable bean. Each private field has only a
 * getter and a setter, so its value is whatever the caller or a deserializer sets. The dp's schema
 * property and enum range arrive as raw JSON strings and the default value as an untyped Object,
 * so the code that reads the bean must parse or check them. Both step properties stay null unless
 * set.
 */
package com.calverex.smart.scene.model.device;

import java.io.Serializable;

/**
 * One dp of a device function as the cloud lists a device's action functions: its schema property
 * (dpProperty JSON), enum range (valueRangeJson) and default value.
 */
public class ActionDeviceDataPointDetail implements Serializable {
    private Long id;
    private String dpName;
    private int dpId;
    private String dpCode;
    /**
     * Starts true, unlike the other fields, so a dp whose data never sets editable counts as
     * editable.
     */
    private boolean editable = true;
    private String dpProperty;
    private String valueRangeJson;
    private String valueType;
    /**
     * Typed Object, so a caller must check its runtime type before casting it.
     */
    private Object defaultValue;
    private StepDpProperty stepHighDpProperty;
    private StepDpProperty stepLowDpProperty;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getDpName() { return dpName; }
    public void setDpName(String dpName) { this.dpName = dpName; }
    public int getDpId() { return dpId; }
    public void setDpId(int dpId) { this.dpId = dpId; }
    public String getDpCode() { return dpCode; }
    public void setDpCode(String dpCode) { this.dpCode = dpCode; }
    public boolean isEditable() { return editable; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public String getDpProperty() { return dpProperty; }
    public void setDpProperty(String dpProperty) { this.dpProperty = dpProperty; }
    public String getValueRangeJson() { return valueRangeJson; }
    public void setValueRangeJson(String valueRangeJson) { this.valueRangeJson = valueRangeJson; }
    public String getValueType() { return valueType; }
    public void setValueType(String valueType) { this.valueType = valueType; }
    public Object getDefaultValue() { return defaultValue; }
    public void setDefaultValue(Object defaultValue) { this.defaultValue = defaultValue; }
    public StepDpProperty getStepHighDpProperty() { return stepHighDpProperty; }
    public void setStepHighDpProperty(StepDpProperty v) { this.stepHighDpProperty = v; }
    public StepDpProperty getStepLowDpProperty() { return stepLowDpProperty; }
    public void setStepLowDpProperty(StepDpProperty v) { this.stepLowDpProperty = v; }
}
