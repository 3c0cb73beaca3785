/*
 * Carries one dp of a device function through the action list as a serializable bean with getters
 * and setters. The constructor fills only the id, name, dp id, editable flag and the two step
 * properties. The code, capability, step and type stay null or 0 until they are set. The type
 * fields start at fixed defaults: the string datapoint type, the normal value type and no light
 * type. Both type-data holders start as fresh empty objects, so their getters return non-null
 * unless a setter is given null.
 */
package com.calverex.smart.scene.model.device;

import com.calverex.smart.scene.model.constant.DatapointType;
import com.calverex.smart.scene.model.constant.DeviceDpValueType;
import com.calverex.smart.scene.model.constant.LightType;

import java.io.Serializable;

/**
 * One dp of a device function in the action list, with its type data and the step setting.
 */
public class DeviceActionData implements Serializable {
    private Long id;
    private String dpName;
    private int dpId;
    private boolean editable;
    private StepDpProperty stepHighDpProperty;
    private StepDpProperty stepLowDpProperty;
    private String dpCode;
    private String capability;
    private DatapointType datapointType = DatapointType.DATAPOINT_TYPE_STRING;
    private DeviceDpValueType dpValueType = DeviceDpValueType.DP_VALUE_TYPE_NORMAL;
    private LightType lightType = LightType.LIGHT_TYPE_NULL;
    /**
     * Each instance gets its own DpValueTypeData and DpEnumTypeData, so filling one action's range
     * or options never touches another's. Both holders are Serializable, so they travel with the
     * bean.
     */
    private DpValueTypeData dpValueTypeData = new DpValueTypeData();
    private DpEnumTypeData dpEnumTypeData = new DpEnumTypeData();
    /**
     * A plain int, so it is 0 until setStep is called. It is separate from the step inside
     * dpValueTypeData, which starts at 1.
     */
    private int step;
    private String type;

    /**
     * All other fields keep their declared defaults. The step properties are stored as given, null
     * included, since nothing here checks them.
     */
    public DeviceActionData(Long id, String dpName, int dpId, boolean editable, StepDpProperty stepHighDpProperty,
                            StepDpProperty stepLowDpProperty) {
        this.id = id;
        this.dpName = dpName;
        this.dpId = dpId;
        this.editable = editable;
        this.stepHighDpProperty = stepHighDpProperty;
        this.stepLowDpProperty = stepLowDpProperty;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getDpName() { return dpName; }
    public void setDpName(String dpName) { this.dpName = dpName; }
    public int getDpId() { return dpId; }
    public void setDpId(int dpId) { this.dpId = dpId; }
    public boolean isEditable() { return editable; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public StepDpProperty getStepHighDpProperty() { return stepHighDpProperty; }
    public void setStepHighDpProperty(StepDpProperty v) { this.stepHighDpProperty = v; }
    public StepDpProperty getStepLowDpProperty() { return stepLowDpProperty; }
    public void setStepLowDpProperty(StepDpProperty v) { this.stepLowDpProperty = v; }
    public String getDpCode() { return dpCode; }
    public void setDpCode(String dpCode) { this.dpCode = dpCode; }
    public String getCapability() { return capability; }
    public void setCapability(String capability) { this.capability = capability; }
    public DatapointType getDatapointType() { return datapointType; }
    public void setDatapointType(DatapointType datapointType) { this.datapointType = datapointType; }
    public DeviceDpValueType getDpValueType() { return dpValueType; }
    public void setDpValueType(DeviceDpValueType dpValueType) { this.dpValueType = dpValueType; }
    public LightType getLightType() { return lightType; }
    public void setLightType(LightType lightType) { this.lightType = lightType; }
    public DpValueTypeData getDpValueTypeData() { return dpValueTypeData; }
    public void setDpValueTypeData(DpValueTypeData dpValueTypeData) { this.dpValueTypeData = dpValueTypeData; }
    public DpEnumTypeData getDpEnumTypeData() { return dpEnumTypeData; }
    public void setDpEnumTypeData(DpEnumTypeData dpEnumTypeData) { this.dpEnumTypeData = dpEnumTypeData; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
