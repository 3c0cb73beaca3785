package com.calverex.smart.scene.model.device;

import java.io.Serializable;
import java.util.List;

/**
 * One action function of a device as the cloud lists it: a single dp, or a light's combined dps.
 */
public class ActionDeviceDataPointList implements Serializable {
    private Long id;
    private String functionName;
    private int functionType;
    private List<ActionDeviceDataPointDetail> dataPoints;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getFunctionName() { return functionName; }
    public void setFunctionName(String functionName) { this.functionName = functionName; }
    public int getFunctionType() { return functionType; }
    public void setFunctionType(int functionType) { this.functionType = functionType; }
    public List<ActionDeviceDataPointDetail> getDataPoints() { return dataPoints; }
    public void setDataPoints(List<ActionDeviceDataPointDetail> dataPoints) { this.dataPoints = dataPoints; }
}
