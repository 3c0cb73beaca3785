// Stand-in for the device SDK's dp report: the dps (JSON by dp id) and when each was reported (ms).
package com.calverex.smart.sdk.bean;

import java.util.Map;

public class DpsInfoBean {
    private String dps;
    private Map<String, Long> dpsTime;
    /** Where the report came from (the SDK's source code of the link; 0 here). */
    private int dpsSource;

    public int getDpsSource() {
        return dpsSource;
    }

    public void setDpsSource(int dpsSource) {
        this.dpsSource = dpsSource;
    }

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }

    public Map<String, Long> getDpsTime() {
        return dpsTime;
    }

    public void setDpsTime(Map<String, Long> dpsTime) {
        this.dpsTime = dpsTime;
    }
}
