// Stand-in for the device SDK's thing model event (part of the SDK's data, not of this app).
package com.calverex.smart.sdk.bean;

import java.util.List;
import java.util.Map;

public class ThingSmartThingEvent {
    private int abilityId;
    private String code;
    private List<Map<String, Object>> outputParams;

    public int getAbilityId() { return abilityId; }
    public void setAbilityId(int abilityId) { this.abilityId = abilityId; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public List<Map<String, Object>> getOutputParams() { return outputParams; }
    public void setOutputParams(List<Map<String, Object>> outputParams) { this.outputParams = outputParams; }
}
