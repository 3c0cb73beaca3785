// Stand-in for the device SDK's bean of one device's dps in a batch execution, with whom to tell the outcome.
package com.calverex.smart.sdk.bean;

import com.calverex.smart.sdk.api.IResultCallback;

public class BatchExecutionDps {
    private String devId;
    private String dps;
    private IResultCallback callback;

    public BatchExecutionDps() {
    }

    public BatchExecutionDps(String devId, String dps, IResultCallback callback) {
        this.devId = devId;
        this.dps = dps;
        this.callback = callback;
    }

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getDps() { return dps; }
    public void setDps(String dps) { this.dps = dps; }
    public IResultCallback getCallback() { return callback; }
    public void setCallback(IResultCallback callback) { this.callback = callback; }
}
