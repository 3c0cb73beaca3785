// Stand-in for the device SDK's bean of one device's dps in a batch execution.
package com.calverex.smart.sdk.bean;

public class BatchExecutionDps {
    private String devId;
    private String dps;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getDps() { return dps; }
    public void setDps(String dps) { this.dps = dps; }
}
